/*
 * Encodes a byte array as base64 text. Each group of three input bytes becomes four characters
 * taken from a 64-entry table, and a short final group is padded with '='. The class holds only
 * static members and is used without an instance.
 */
package com.nordazo.android.hbo.core.util;

public abstract class IPHNSStringAdditions {  

	/**
	 * Indexed by a 6-bit value from 0 to 63, so every lookup made by the encoder stays in bounds.
	 */
	static byte base64EncodingTable[] =
    {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
        'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
        'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
        'w', 'x', 'y', 'z', '0', '1', '2', '3',
        '4', '5', '6', '7', '8', '9', '+', '/'
    };

	/**
	 * Null data throws on data.length, and empty data returns an empty string. With 4 bytes the
	 * loop runs twice: the first group gives four characters, then one byte is left, so count is 2
	 * and '==' follows, 8 characters in all.
	 */
	public static String base64StringFromData(byte[] data, int linelength) {
        int lineLength = 0;
        int srcLength = data.length;
        int inc = 3;
        int count = 0;
        char buffer[] = new char[inc];
        char output[] = new char[4];        
        int storage;

        if ( srcLength < 1 ) {
        	return "";
        }

        String base64String = "";
        for (storage = 0; srcLength - storage > 0; storage += inc) {
            for( int i = 0; i < inc; i++ ) {
                if ( i + storage < srcLength ) {
                    buffer[i] = (char) data[(i + (storage))];
                } else {
                    // Bytes past the end are taken as zero, so the bit split below still works on
                    // the last, partial group.
                    buffer[i] = 0;
                }
            }

            // The masks keep only the low 8 bits, so a negative byte that was sign-extended by the
            // char cast still yields the right 6-bit values.
            output[0] = (char) ( ( buffer[0] & 0xFC ) >> 2 );
            output[1] = (char) ( ( ( buffer[0] & 0x03 ) << 4 ) | ( ( buffer[1] & 0xF0 ) >> 4 ) );
            output[2] = (char) ( ( ( buffer[1] & 0x0F ) << 2 ) | ( ( buffer[2] & 0xC0 ) >> 6 ) );
            output[3] = (char) ( buffer[2] & 0x3F );

            switch ( srcLength - storage ) {
                case 1: 
                    count = 2;
                    break;
                case 2: 
                    count = 3;
                    break;
                default:
                    count = 4;
            }

            for (short i = 0; i < count; i++) {
                base64String += (char) base64EncodingTable[ output[i] ];
            }

            for (short i = (short) count; i < 4; i++) {
                base64String += "=";
            }

            // line length is only counted; no line breaks are inserted
            lineLength += 4;
            if ( linelength > 0 && lineLength >= linelength ) {
                lineLength = 0;
            }
        }

        return base64String;
    }
}
