/*
 * Renders a code to PNG bytes: six random pale lines on a light 120 by 44 image, then each
 * character in dark bold type, evenly spaced and randomly tilted.
 */
package com.calravo.chuchupai.stub;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Draws an image code as a small PNG: the characters, slightly turned, over a few noise lines.
 */
final class CodeImage {

    private static final int WIDTH = 120;
    private static final int HEIGHT = 44;

    private CodeImage() {
    }

    static byte[] render(String code) throws IOException {
        Random random = new Random();
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            double angle = (random.nextDouble() - 0.5) * 0.5;
            int x = step / 2 + i * step + 4;
            int y = 32;
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.rotate(angle, x, y);
            g.drawString(String.valueOf(code.charAt(i)), x, y);
            g.rotate(-angle, x, y);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
