/*
 * Static helpers that copy bytes between streams, files and app assets, read a stream into one
 * string, delete files or whole directory trees, and check whether a path exists. copyFile checks
 * the source with isFileExist and hands its opened streams to copyStream, then closes them itself.
 * deleteFile also goes through isFileExist, and deleteDirectory calls itself for each child. Most
 * failures are logged through ApplicationCustomLogHandler and rethrown as AppException with TAG at
 * the start of the message; the class keeps no mutable state.
 */
package com.torvivel.patienttracker.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Class that contains all utility function related to files.
 *
 */
public class AppFileIO {
	
	/**
	 * Prefix of the AppException messages built here and tag for this class's debug log lines.
	 */
	private static final String TAG = "AppFileIO";
	/**
	 * Chunk size in bytes, used only by copyFileFromAssets.
	 */
	private static final int BUFFER_SIZE = 8192;
	private static final int END_OF_MESSAGE = 4;
	private static final int BUFFER = 2048;
	
	/**
	 * Function converts p_InputStream to String
	 * 
	 * @param p_inputStream
	 * @return String
	 * @throws AppException
	 */
	public static String convertStreamToString(InputStream p_inputStream) throws AppException {
		
		// No charset is passed, so the reader decodes with the platform default charset.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p_inputStream));
		StringBuilder stringbuilder = new StringBuilder();
		String line = null;
		try {
			
			// readLine drops line terminators and nothing adds them back, so a stream holding a\nb
			// yields "ab"; an empty stream yields an empty string.
			while ((line = bufferedReader.readLine()) != null) {
				stringbuilder.append(line);
			}
			
			// close stream
			p_inputStream.close();
			
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException(TAG + " Error in convertStreamToString(InputStream p_InputStream) " + " of FileIO", e);
		} finally {
			// Closing the reader runs even after a failure; if closing throws, its AppException
			// replaces any exception already leaving the try block.
			try {
				// close reader
				bufferedReader.close();
			} catch (Throwable e) {
				throw new AppException(TAG + " Error in convertStreamToString(InputStream p_InputStream) " + " of FileIO", e);
			}
		}
		
		return stringbuilder.toString();
	}
	
	/**
	 * Function to copy file from a location to another.
	 * Does nothing if either path is null.
	 * 
	 * @param p_sSourceFilePath
	 * @param p_sDestinationFilePath
	 * @throws AppException
	 */
	public static void copyFile(String p_sSourceFilePath, String p_sDestinationFilePath) throws AppException {
		
		InputStream inputStream= null ;
		FileOutputStream fout=null;
		try {
			// If either path is null the method returns without copying and without throwing.
			if (p_sSourceFilePath != null && p_sDestinationFilePath != null) {
				
				if (isFileExist(p_sSourceFilePath)) {
					File fileSource = new File(p_sSourceFilePath);
					// The destination is treated as a directory and the copy keeps the source's
					// name, so "/data/in/a.png" copied to "/data/out" gives "/data/out/a.png".
					File fileDestination = new File(p_sDestinationFilePath + File.separator + fileSource.getName());
					inputStream = new FileInputStream(fileSource);
					fout = new FileOutputStream(fileDestination) ;
					copyStream(inputStream, fout);
				} else {
					// The catch below also catches this throw, so a missing source reaches the
					// caller as an AppException wrapping another AppException.
					throw new AppException(TAG + " Error in copyFile(String sourceFilePath, String destinationDirPath) of FileIO");
				}
			}
			
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException(TAG + " Error in copyFile(String sourceFilePath, String destinationDirPath) of FileIO", e);
		}finally{
			
			// Both streams are closed here because copyStream only flushes the output and leaves
			// closing to its caller.
			try {
				if(inputStream!=null){
					inputStream.close();
				}
				if(fout!=null){
					fout.close();
				}
				
			} catch (Throwable e) {
				throw new AppException(TAG + " Error in copyFile(String sourceFilePath, String destinationDirPath) of FileIO", e);
			}
		}
	}
	
	/**
	 * @param p_context
	 * @param p_fileName
	 * @param p_destinationPath
	 * @param p_overwrite
	 * @throws AppException
	 */
	public static void copyFileFromAssets(Context p_context, String p_fileName, String p_destinationPath, boolean p_overwrite)
		throws AppException {
		
		// A null destination falls back to the app cache directory.
		if (p_destinationPath == null) {
			p_destinationPath = p_context.getCacheDir().getAbsolutePath();
		}
		
		if (p_fileName != null && p_destinationPath != null) {
			
			try {
				ApplicationCustomLogHandler.printDebuglog(TAG, "destinationpath--> " + p_destinationPath);
				
				File dirPath = new File(p_destinationPath);
				
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				
				String file_path = p_destinationPath + File.separator + p_fileName;
				
				// Without overwrite, an existing target file is kept and nothing is read from the
				// assets.
				if (p_overwrite || !new File(file_path).exists()) {
					
					InputStream myInput = null;
					OutputStream myOutput = null;
					try {
						myInput = p_context.getAssets().open(p_fileName, AssetManager.ACCESS_STREAMING);
						
						myOutput = new FileOutputStream(file_path);
						
						byte[] buffer = new byte[BUFFER_SIZE];
						int length;
						
						// Copies in BUFFER_SIZE chunks until read returns 0 or less.
						while ((length = myInput.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}
						
						myOutput.flush();
					} finally {
						// The nested finally closes the asset stream even when closing the output
						// stream throws.
						try {
							if (myOutput != null) {
								myOutput.close();
							}
						} finally {
							if (myInput != null) {
								myInput.close();
							}
						}
					}
					ApplicationCustomLogHandler.printDebuglog(TAG, "=====file copied successfully======");
				}
				
			} catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				throw new AppException(TAG + " Error in copyFileFromAssets() " + " of FileIO", e);
			}
			
		} else {
			ApplicationCustomLogHandler.printDebuglog(TAG, "filename or destinationpath is null");
			// This throw is outside the try, so it reaches the caller unwrapped.
			throw new AppException(TAG + "filename or destinationpath is null");
		}
	}
	
	/**
	 * Function to copy inputStream to an outputStream
	 * 
	 * @param p_Inputstream
	 * @param p_Outputstream
	 * @throws AppException
	 */
	public static void copyStream(InputStream p_Inputstream, OutputStream p_Outputstream) throws AppException {
		
		// Unlike copyFile, null arguments here are an error rather than a silent no-op.
		if (p_Inputstream != null && p_Outputstream != null) {
			try {
				byte[] buffer = new byte[1024];
				int length;
				// Reads 1024-byte chunks until read returns -1; neither stream is closed, so the
				// caller owns both.
				while ((length = p_Inputstream.read(buffer,0,1024)) != -1) {
					p_Outputstream.write(buffer, 0, length);
				}
				
				p_Outputstream.flush();
			} catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				throw new AppException(TAG + " error in CopyStream() function of FileIO", e);
				
			}
		} else {
			ApplicationCustomLogHandler.printDebuglog(TAG, "Inputstream or outputstream is null");
			throw new AppException(TAG + "Inputstream or outputstream can't be null ");
		}
	}
	
	/**
	 * Function to delete directory from the given path recursively
	 * 
	 * @param p_dirpath
	 * @throws AppException
	 */
	public static boolean deleteDirectory(String p_dirpath) throws AppException {
		
		try {
			
			if(p_dirpath==null){
				return false;
			}
			
			File path = new File(p_dirpath);
			
			// Children are deleted depth first because File.delete does not remove a non-empty
			// directory. Their results are ignored, so only deleting the given path decides the
			// return value. A plain file skips this loop and is deleted directly.
			if (path.isDirectory()) {
				File[] innerFile = path.listFiles();
				for (File file : innerFile) {
					deleteDirectory(file.getAbsolutePath());
				}
			}
			
			ApplicationCustomLogHandler.printDebuglog(TAG, "Delete =>" + path.getName());
			return path.delete();
			
		} catch (Throwable e) {
			ApplicationCustomLogHandler.printErrorlog(e);
			throw new AppException(TAG + " Error in deleteDirectory(String p_dirpath) function" + " of FileIO", e);
		}
	}
	
	/**
	 * Function to delete file from given fileName
	 * 
	 * @param p_filePath
	 * @return
	 * @throws AppException
	 */
	public static boolean deleteFile(String p_filePath) throws AppException {
	
		if(p_filePath!=null){
		
			try {
				if (isFileExist(p_filePath)) {
					File file = new File(p_filePath);
					return file.delete();
					
				}else{
					return false;
				}
				
				
			} catch (Throwable e) {
				ApplicationCustomLogHandler.printErrorlog(e);
				throw new AppException(TAG + " Error in deleteFile(String filePath) " + " of FileIO", e);
			}

		}

		return false;
	}
	

	/**
	 * Function return true if given file exists otherwise false
	 * 
	 * @param p_filename
	 * @return
	 * @throws AppException
	 */
	public static boolean isFileExist(String p_filename) throws AppException {
		
		boolean isExist = false;
		if (p_filename != null) {
			
			try {
				File file = new File(p_filename);
				isExist = file.exists();
			} catch (Throwable e) {
				// Unlike the other helpers, this failure is not logged before it is rethrown.
				throw new AppException(TAG + " Error in isFileExist(String fileName) " + " of FileIO. Invalid Path", e);
			}
			
		}
		
		return isExist;
	}
}
