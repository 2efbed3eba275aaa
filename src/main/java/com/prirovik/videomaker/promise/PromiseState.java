/*
 * The three states a Promise moves through; every promise starts as Pending.
 */
package com.prirovik.videomaker.promise;

public enum PromiseState {
    Pending,
    Resolved,
    Rejected
}
