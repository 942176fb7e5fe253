package com.torvivel.patienttracker.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper
{
	/**
	 * This method will return the bitmap image
	 * from the images path file
	 * @param imagePath
	 * @return
	 */
	public static Bitmap getFileBitmap(String imagePath)
	{
		Bitmap myBitmap        = null;
		File file              = new File(imagePath);
		int bitMaPConvertRatio = 1;

		System.gc();
		// Bigger files are decoded at lower resolution. Over 400000 bytes they are sampled 1 in 4
		// per side, and 100001 to 399999 bytes 1 in 3. Everything else, including exactly 400000
		// bytes or a missing file (length 0), is decoded at full size.
		if(file.length() > 400000)
		{
			bitMaPConvertRatio = 4;
		}  
		else if(file.length() > 100000 && file.length() < 400000)
		{
			bitMaPConvertRatio = 3;
		}
		else
		{
			bitMaPConvertRatio = 1;
		}

		// A missing file yields null rather than an exception.
		if(file.exists())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize          = bitMaPConvertRatio;
			myBitmap                      = BitmapFactory.decodeFile(file.getPath(),options);

		}	
		return myBitmap;
	}

	/**
	 * This method will store the bitmap image to
	 * the given image path as 'PNG'
	 * @param imageBmp
	 * @param path
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean saveImageAsPNG(Bitmap imageBmp, String path) throws FileNotFoundException
	{
		boolean isStored = false;
		if(imageBmp != null && path != null)
		{
			FileOutputStream stream = new FileOutputStream(path);
			// PNG is lossless, so the quality value 100 has no effect. The method returns false
			// without writing when either argument is null.
			try
			{
				isStored = imageBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			}
			finally
			{
				try
				{
					stream.close();
				}
				catch(IOException e)
				{
					isStored = false;
				}
			}
		}
		return isStored;
	}
}
