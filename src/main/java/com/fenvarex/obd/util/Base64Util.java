/*
 * Converts images to and from Base64 strings. Encoding always compresses to JPEG at quality 100
 * before encoding. Decoding turns a Base64 string back into a Bitmap. bitmap2Base64 decodes a file
 * with a sample size chosen from its size on disk, then passes the result to bitmapToBase64.
 */
package com.fenvarex.obd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/*********************************************************
 *  功能描述：图片相关的转换工具 
 *
 *  图片到Base64相互转化
 ********************************************************/

public class Base64Util
{

	/**
	 * 将bitmap图片转换成base64字符串
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap)
	{

		String result = null;
		ByteArrayOutputStream baos = null;
		try
		{
			if (bitmap != null)
			{
				baos = new ByteArrayOutputStream();
				// JPEG has no alpha channel, so transparent pixels do not survive.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
				// after close.
				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT inserts line breaks into long output.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (baos != null)
				{
					baos.flush();
					baos.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将base64转换成bitmap图片
	 * @param string base64字符串
	 * @return bitmap
	 */
	public static Bitmap base64ToBitmap(String base64String){
		
		byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image it can read.
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
	
	
	public static String imgToBase64(String imgPath, Bitmap bitmap){
		ByteArrayOutputStream out = null;
		try{
			// A non-empty path takes priority, and the bitmap passed in is then ignored.
			if(imgPath != null && imgPath.length() > 0){
				bitmap = readBitmap(imgPath);
			}
			
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			byte[] imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch(Exception e){
			// Any failure during reading or encoding yields null.
			return null;
		} finally{
			try{
				out.flush();
				out.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	private static Bitmap readBitmap(String imgPath){
		Bitmap bitmap = null;
		try{
			// decodeFile returns null when the file cannot be decoded.
			bitmap = BitmapFactory.decodeFile(imgPath);
		} catch(Exception e){
		}
		return bitmap;
	}
	
	
	/**
	 * bigSize 最大长度50k
	 */
    public static String bitmap2Base64(String filepath){
		int bigSize = 50;
		// 转换
    	File imagefile = new File(filepath);

        // Integer division gives whole kilobytes, so a 51,199-byte file counts as 49 and is not
        // sampled.
        long fileSize = imagefile.length() / 1024;

        String bitmapString;

        BitmapFactory.Options options;

        Bitmap bitmap;

        if (fileSize > bigSize) {

            // For a 230 KB file: 230 / 50 = 4, plus 1 gives inSampleSize 5.
            int sampleSize = Integer.parseInt(String.valueOf(fileSize / bigSize))+1;
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(filepath, options);
            bitmapString = bitmapToBase64(bitmap);
        } else {
        	bitmap = BitmapFactory.decodeFile(filepath);
        	bitmapString = bitmapToBase64(bitmap);
        }

        if (bitmap != null) {
        	// The bitmap is freed once it is encoded, since only the string is returned.
        	bitmap.recycle();
        }
		return bitmapString;
    }
}
