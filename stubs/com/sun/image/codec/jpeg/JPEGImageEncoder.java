/*
 * Stand-in for com.sun.image.codec.jpeg, gone from Java 17: the encoder that JMVImageWriter calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Only encode(image) is kept; the Sun interface also has encode-parameter methods.
 */
public interface JPEGImageEncoder
{
    public void encode(BufferedImage image) throws IOException;
}
