/*
 * Holds one processed frame: a GL texture id, or pixel data as a byte array or a direct buffer.
 */
package com.tormeria.beautylibrary.frame;

import java.nio.ByteBuffer;

public class FrameBuffer {
	public int textureId;
	public ByteBuffer pixelBuffer;
	public byte[] pixels;
}
