/*
 * Offers static onStart and onStop hooks; both bodies are empty, so calling them has no effect.
 */
package com.prirovik.videomaker.tracking;

/**
 * Custom Events
 * 
 */
public class StubEvents {

	public static void onStart(){
		
	}
	
	public static void onStop(){
		
		
	}
}
