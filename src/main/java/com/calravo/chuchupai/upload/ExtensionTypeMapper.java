/*
 * Classifies a file by the text after the last dot in its absolute path. It returns one of four
 * int codes, and UploadImageActivity uses the code to route a picked file to image or video
 * upload.
 */
package com.calravo.chuchupai.upload;

import com.calravo.core.utils.text.StringUtils;

import java.io.File;

/**
 * 根据扩展名映射文件类型.
 */
public class ExtensionTypeMapper {
    public final static int IMAGE = 1;
    public final static int VIDEO = 2;
    public final static int UNKNOWN = 3;
    public final static int OTHER = 4;

    public static int getFileType(File file) {
        return getFileTypeByPath(file.getAbsolutePath());
    }

    private static int getFileTypeByPath(String pathString) {
        if(StringUtils.isBlank(pathString)){
            return UNKNOWN;
        }

        // An extension is taken only when a dot exists and is not the last character. So "clip."
        // or "README" end as UNKNOWN, "/a/b.tar.JPG" gives "JPG", and "/x.y/file" gives "y/file",
        // which matches nothing.
        int extNameIndex = pathString.lastIndexOf(".");
        String extName = "";
        if(extNameIndex != -1 && extNameIndex < pathString.length()-1){
            extName = pathString.substring(pathString.lastIndexOf(".")+1, pathString.length());
        }

        if(StringUtils.isBlank(extName)){
            return UNKNOWN;
        }

        // Matching ignores case, so "PNG" and "png" both map to IMAGE.
        if ("png".equalsIgnoreCase(extName)
                || "jpg".equalsIgnoreCase(extName)
                || "jpeg".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)
                || "gif".equalsIgnoreCase(extName)
                || "bmp".equalsIgnoreCase(extName)
        ) {
            return IMAGE;

        } else if ( "".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)
                || "avi".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)
                || "mkv".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)
        ) {
            return VIDEO;
        } else if ("".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)
                || "".equalsIgnoreCase(extName)) {
            return OTHER;
        } else {
            // Any extension not matched above falls through to UNKNOWN, the same code used for a
            // blank path or a missing extension.
            return UNKNOWN;
        }
    }
}
