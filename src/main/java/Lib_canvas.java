/*
 * Scales an LCDUI image to a new size by nearest-neighbour sampling of its ARGB pixels and returns
 * a new image with alpha kept.
 */
import javax.microedition.lcdui.Image;

public final class Lib_canvas
{
	public static Image resize_image(Image img, int new_w, int new_h)
	{
		int[] rawInput = new int [img.getWidth() * img.getHeight()];
		img.getRGB(rawInput, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		int src_w = img.getWidth();
		int src_h = img.getHeight();
		int[] rawOutput = new int[new_w * new_h];

		// Nearest-neighbour sampling
		for (int y = 0; y < new_h; y++)
		{
			int srcY = y * src_h / new_h;
			for (int x = 0; x < new_w; x++)
			{
				// The source column is x * src_w / new_w, so halving a width of 100 to 50 reads
				// every second pixel.
				rawOutput[new_w * y + x] = rawInput[src_w * srcY + x * src_w / new_w];
			}
		}
		return Image.createRGBImage(rawOutput, new_w, new_h, true);
	}
	
}
