/*
 * Reports the total byte size of a file or directory tree as a human-readable string. toString
 * recomputes the size on every call by walking the tree from the stored root, so the result
 * reflects the disk at that moment. formatSize can also be used on its own.
 */
package com.calravo.chuchupai.utils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class FileSizeCalculator {

	/**
	 * 文件
	 */
	private File m_File;

	/**
	 * 文件大小
	 */
	private long m_TotalSize;

	public FileSizeCalculator(File file) {
		m_File = file;
	}
	
	private void calculateSize() throws RuntimeException, IOException {
		m_TotalSize = 0;
		accumulateSize(m_File);
	}

	/**
	 * A missing file adds nothing. A directory recurses into each child, and a directory that is
	 * empty or unreadable (listFiles gives null or no entries) adds zero.
	 */
	private void accumulateSize(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			m_TotalSize += file.length();
		} else {
			File[] subFiles = file.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				return;
			} else {
				for (File subFile : subFiles) {
					accumulateSize(subFile);
				}
			}
		}
	}

	/**
	 * 返回文件的大小
	 * 
	 * @return String with size unit
	 */
	@Override
	public String toString() throws RuntimeException {
		// A RuntimeException while walking the tree yields an empty string instead of a size.
		try {
			try {
				calculateSize();
			} catch (RuntimeException e) {
				return "";
			}
			return formatSize(m_TotalSize);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	public static String formatSize(long sizeBytes) {
		String result = null;
		// Below 1 GB the value uses integer division, so 1536 bytes shows as "1KB". Negative sizes
		// match none of the ranges and fall through to the TB branch.
		if (sizeBytes >= 0 && sizeBytes < 1024) {
			result = sizeBytes + "B";
		} else if (sizeBytes >= 1024 && sizeBytes < 1024 * 1024) {
			result = (sizeBytes / 1024) + "KB";
		} else if (sizeBytes >= 1024 * 1024
				&& sizeBytes < 1024 * 1024 * 1024) {
			result = (sizeBytes / (1024 * 1024)) + "MB";
		} else if (sizeBytes >= 1024 * 1024 * 1024
				&& sizeBytes < 1024L * 1024L * 1024L * 1024L) {

			// GB and TB show two decimals rounded half up, so 1610612736 bytes gives "1.50GB".
			BigDecimal decimal = new BigDecimal(Double.valueOf(String.valueOf(sizeBytes)).toString());
			BigDecimal divisor = new BigDecimal(String.valueOf(1024 * 1024
					* 1024));
			result = decimal.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).toString()
					+ "GB";
		} else {
			BigDecimal decimal = new BigDecimal(Double.valueOf(String.valueOf(sizeBytes)).toString());
			BigDecimal divisor = new BigDecimal(String.valueOf(1024 * 1024 * 1024
					* 1024L));
			result = decimal.divide(divisor, 2, BigDecimal.ROUND_HALF_UP)
					.toString()
					+ "TB";

		}

		return result;
	}

}
