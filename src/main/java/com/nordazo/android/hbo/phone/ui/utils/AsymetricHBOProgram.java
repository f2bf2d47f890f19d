/*
 * Grid cell model for the asymmetric program grid. The grid reads the column and row spans, and
 * the program's name, genre, image and regular flag are set after construction. It is Parcelable,
 * with writeToParcel and the private Parcel constructor mirroring each other field by field, so
 * cells can be rebuilt through CREATOR.
 */
package com.nordazo.android.hbo.phone.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * A program cell of the asymmetric grid: its size in columns and rows, its position and what it
 * shows.
 */
public class AsymetricHBOProgram implements AsymmetricItem {

    /**
     * Number of grid columns the cell covers, read by the grid through getColumnSpan.
     */
    private int columnSpan;
    private int rowSpan;
    /**
     * Only stored and carried through the parcel; no getter reads it.
     */
    private int position;
    private String name;
    private String genre;
    private String image;
    private boolean isRegular;

    /**
     * name, genre and image stay null, and isRegular stays false, until their setters run.
     */
    public AsymetricHBOProgram(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side alone
     * shifts every later field.
     */
    private AsymetricHBOProgram(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
        name = in.readString();
        genre = in.readString();
        image = in.readString();
        // The boolean travels as a byte: any nonzero value reads as true.
        isRegular = in.readByte() != 0;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getIsRegular() {
        return isRegular;
    }

    public void setIsRegular(boolean isRegular) {
        this.isRegular = isRegular;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the required answer.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeString(genre);
        dest.writeString(image);
        // Written as 1 or 0, which the Parcel constructor turns back into a boolean.
        dest.writeByte((byte) (isRegular ? 1 : 0));
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AsymetricHBOProgram> CREATOR = new Parcelable.Creator<AsymetricHBOProgram>() {
        @Override
        public AsymetricHBOProgram createFromParcel(Parcel in) {
            return new AsymetricHBOProgram(in);
        }

        @Override
        public AsymetricHBOProgram[] newArray(int size) {
            return new AsymetricHBOProgram[size];
        }
    };
}
