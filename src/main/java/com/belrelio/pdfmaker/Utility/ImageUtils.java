package com.belrelio.pdfmaker.Utility;

/** Holds the image scale type that PDFs made from images use: "maintain_aspect_ratio" or a stretch. */
public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();
    /**
     * This field is shared by everyone who uses the single instance.
     */
    public String mImageScaleType;

    public static ImageUtils getInstance() {
        return INSTANCE;
    }
}
