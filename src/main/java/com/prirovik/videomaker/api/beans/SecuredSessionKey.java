/*
 * A plain Serializable bean that holds a secured key string together with its algorithm and type.
 * It has only getters and setters and no logic.
 */
package com.prirovik.videomaker.api.beans;

import java.io.Serializable;

public class SecuredSessionKey implements Serializable {
    private String algorithm;
    private String securedKey;
    private String type;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getSecuredKey() {
        return securedKey;
    }

    public void setSecuredKey(String securedKey) {
        this.securedKey = securedKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
