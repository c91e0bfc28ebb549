/*
 * Stand-in for com.sun.image.codec.jpeg, gone from Java 17: it hands the encoding on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
    {
        return new ImageIOEncoder(out);
    }

    private static class ImageIOEncoder implements JPEGImageEncoder
    {
        private OutputStream m_out;

        ImageIOEncoder(OutputStream out)
        {
            m_out = out;
        }

        public void encode(BufferedImage image) throws IOException
        {
            // Unlike the old codec's encoder, this one takes no encode parameters, so ImageIO's
            // default JPEG quality applies.
            if (!ImageIO.write(image, "jpg", m_out))
                throw new IOException("No JPEG writer for this image");
        }
    }
}
