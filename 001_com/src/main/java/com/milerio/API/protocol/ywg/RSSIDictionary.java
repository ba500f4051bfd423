/*
 * Holds a fixed lookup table from a single byte to an int, filled once when the class loads.
 * SelectTag.ReceivedInfo.getRSSI reads it with a reply's last byte after clearing that byte's top
 * bit. The map is the only state, and every caller shares it through the static field.
 */
package com.milerio.API.protocol.ywg;

import java.util.HashMap;

public class RSSIDictionary
{
    /**
     * Keys are Byte objects, so a lookup must pass a byte or Byte, not an int. For example,
     * get(98) with an int literal boxes to Integer and finds nothing. A key outside the table
     * returns null, and getRSSI's unboxing to int then throws NullPointerException.
     */
    public static HashMap<Byte, Integer> List = new HashMap<Byte, Integer>();
    /**
     * Fills each key from 31 through 98 exactly once, so the table has 68 entries and no put
     * overwrites another. Every key is below 128, so the & 0xFF mask and byte cast leave its value
     * unchanged. For example, 98 is stored as byte 98 and maps to -31.
     */
    static
    {
        List.put((byte)(98 & 0xFF), -31);
        List.put((byte)(64 & 0xFF), -66);
        List.put((byte)(97 & 0xFF), -32);
        List.put((byte)(63 & 0xFF), -67);
        List.put((byte)(96 & 0xFF), -33);
        List.put((byte)(62 & 0xFF), -68);
        List.put((byte)(95 & 0xFF), -34);
        List.put((byte)(61 & 0xFF), -69);
        List.put((byte)(94 & 0xFF), -35);
        List.put((byte)(60 & 0xFF), -70);
        List.put((byte)(93 & 0xFF), -36);
        List.put((byte)(59 & 0xFF), -71);
        List.put((byte)(92 & 0xFF), -37);
        List.put((byte)(58 & 0xFF), -72);
        List.put((byte)(91 & 0xFF), -38);
        List.put((byte)(57 & 0xFF), -73);
        List.put((byte)(90 & 0xFF), -39);
        List.put((byte)(56 & 0xFF), -74);
        List.put((byte)(89 & 0xFF), -41);
        List.put((byte)(55 & 0xFF), -75);
        List.put((byte)(88 & 0xFF), -42);
        List.put((byte)(54 & 0xFF), -76);
        List.put((byte)(87 & 0xFF), -43);
        List.put((byte)(53 & 0xFF), -77);
        List.put((byte)(86 & 0xFF), -44);
        List.put((byte)(52 & 0xFF), -78);
        List.put((byte)(85 & 0xFF), -45);
        List.put((byte)(51 & 0xFF), -79);
        List.put((byte)(84 & 0xFF), -46);
        List.put((byte)(50 & 0xFF), -80);
        List.put((byte)(83 & 0xFF), -47);
        List.put((byte)(49 & 0xFF), -81);
        List.put((byte)(82 & 0xFF), -48);
        List.put((byte)(48 & 0xFF), -82);
        List.put((byte)(81 & 0xFF), -49);
        List.put((byte)(47 & 0xFF), -83);
        List.put((byte)(80 & 0xFF), -50);
        List.put((byte)(46 & 0xFF), -84);
        List.put((byte)(79 & 0xFF), -51);
        List.put((byte)(45 & 0xFF), -85);
        List.put((byte)(78 & 0xFF), -52);
        List.put((byte)(44 & 0xFF), -86);
        List.put((byte)(77 & 0xFF), -53);
        List.put((byte)(43 & 0xFF), -87);
        List.put((byte)(76 & 0xFF), -54);
        List.put((byte)(42 & 0xFF), -88);
        List.put((byte)(75 & 0xFF), -55);
        List.put((byte)(41 & 0xFF), -89);
        List.put((byte)(74 & 0xFF), -56);
        List.put((byte)(40 & 0xFF), -90);
        List.put((byte)(73 & 0xFF), -57);
        List.put((byte)(39 & 0xFF), -91);
        List.put((byte)(72 & 0xFF), -58);
        List.put((byte)(38 & 0xFF), -92);
        List.put((byte)(71 & 0xFF), -59);
        List.put((byte)(37 & 0xFF), -93);
        List.put((byte)(70 & 0xFF), -60);
        List.put((byte)(36 & 0xFF), -94);
        List.put((byte)(69 & 0xFF), -61);
        List.put((byte)(35 & 0xFF), -95);
        List.put((byte)(68 & 0xFF), -62);
        List.put((byte)(34 & 0xFF), -96);
        List.put((byte)(67 & 0xFF), -63);
        List.put((byte)(33 & 0xFF), -97);
        List.put((byte)(66 & 0xFF), -64);
        List.put((byte)(32 & 0xFF), -98);
        List.put((byte)(65 & 0xFF), -65);
        List.put((byte)(31 & 0xFF), -99);
    }
}
