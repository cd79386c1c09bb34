/*
 * Carries every setting of one images-to-PDF job from the screen that fills it to CreatePdf. It
 * holds no logic, and each field keeps whatever the setters were last given.
 */
package com.belrelio.pdfmaker.Utility;

import java.util.ArrayList;

/** What CreatePdf makes: the images, one a page, and how the pages look. */
public class ImageToPDFOptions {
    /**
     * Paths that CreatePdf opens with BitmapFactory.decodeFile, so these must be file paths.
     */
    private ArrayList<String> mImagesUri;
    /**
     * A page-size name that PageSize.getRectangle resolves.
     */
    private String mPageSize;
    private String mImageScaleType;
    /**
     * CreatePdf only checks this for null. Any non-null value adds page numbers.
     */
    private String mPageNumStyle;
    /**
     * An ARGB colour. CreatePdf discards its alpha byte.
     */
    private int mPageColor;
    private String mOutFileName;
    /**
     * Values above zero draw a box border of this width around each image.
     */
    private int mBorderWidth;
    /**
     * The compression in percent, as a decimal string. CreatePdf parses it and subtracts it from
     * 100.
     */
    private String mQualityString;
    private boolean mPasswordProtected;
    private boolean mWatermarkAdded;
    private int mMarginTop, mMarginBottom, mMarginRight, mMarginLeft;

    public ArrayList<String> getImagesUri() {
        return mImagesUri;
    }

    public void setImagesUri(ArrayList<String> imagesUri) {
        mImagesUri = imagesUri;
    }

    public String getPageSize() {
        return mPageSize;
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    public String getImageScaleType() {
        return mImageScaleType;
    }

    public void setImageScaleType(String imageScaleType) {
        mImageScaleType = imageScaleType;
    }

    public String getPageNumStyle() {
        return mPageNumStyle;
    }

    public void setPageNumStyle(String pageNumStyle) {
        mPageNumStyle = pageNumStyle;
    }

    public int getPageColor() {
        return mPageColor;
    }

    public void setPageColor(int pageColor) {
        mPageColor = pageColor;
    }

    public String getOutFileName() {
        return mOutFileName;
    }

    public void setOutFileName(String outFileName) {
        mOutFileName = outFileName;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
    }

    public String getQualityString() {
        return mQualityString;
    }

    public void setQualityString(String qualityString) {
        mQualityString = qualityString;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        mPasswordProtected = passwordProtected;
    }

    public void setWatermarkAdded(boolean watermarkAdded) {
        mWatermarkAdded = watermarkAdded;
    }

    /**
     * The arguments run top, bottom, right, left, which differs from the Document constructor's
     * left, right, top, bottom. Callers must keep this order.
     */
    public void setMargins(int top, int bottom, int right, int left) {
        mMarginTop = top;
        mMarginBottom = bottom;
        mMarginRight = right;
        mMarginLeft = left;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }
}
