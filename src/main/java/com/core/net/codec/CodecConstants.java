package com.core.net.codec;

/** Obfuscator switches that the code reads; they start at their Java defaults. */
public class CodecConstants
{
    public static int counter;
}
