/*
 * Offers trackCount, whose body is empty, so calling it records nothing.
 */
package com.prirovik.videomaker.tracking;

public class VideoEvents {



	public static void trackCount(int count) {
	
		
	}
	
 
}
