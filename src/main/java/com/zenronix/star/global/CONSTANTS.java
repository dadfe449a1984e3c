package com.zenronix.star.global;

/**
 * Constants shared by the text displays.
 */
public class CONSTANTS {

	/**
	 * Pattern of a face key in a text: a name in square brackets, e.g. "[微笑]". Matches are looked
	 * up in the face map and drawn as pictures.
	 */
	public static final String FACEZHENGZE = "\\[[^\\[\\]]+\\]";
}
