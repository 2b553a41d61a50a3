package com.raldara.assessment.androidplugin.security;

public interface Obfuscator {

    /**
     * Obfuscates the original string.
     * 
     * @param original
     *            the original value to be obfuscated
     * @return the obfuscated value
     */
    public String obfuscateString(String original);

    /**
     * Reverses the obfuscation done by the {@link Obfuscator#obfuscateString(String)} method.
     */
    public String unobfuscateString(String obfuscated) throws ValidationException;

    /**
     * Obfuscates the original int.
     * 
     * @param original
     *            the original value to be obfuscated
     * @return the obfuscated value
     */
    public String obfuscateInt(int original);

    /**
     * Reverses the obfuscation done by the {@link Obfuscator#obfuscateInt(int)} method.
     */
    public int unobfuscateInt(String obfuscated) throws ValidationException;

    /**
     * Obfuscates the original long.
     * 
     * @param original
     *            the original value to be obfuscated
     * @return the obfuscated value
     */
    public String obfuscateLong(long original);

    /**
     * Reverses the obfuscation done by the {@link Obfuscator#obfuscateLong(long)} method.
     */
    public long unobfuscateLong(String obfuscated) throws ValidationException;
}
