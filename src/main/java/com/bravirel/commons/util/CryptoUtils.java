/*
 * Groups several encryption schemes and a request signer. encryptWithKey, decryptWithKey and
 * decryptStream share one AES key that generateAesKey derives from secretSeed, carrying ciphertext
 * as uppercase hex; encryptCbc is a separate AES/CBC scheme with a literal key and IV that returns
 * lowercase hex. The Jasypt password encryptors are built lazily and shared: getFixedEncryptor
 * uses secretSeed, getContextEncryptor a random password kept in AppPrefs, and the static
 * encrypt/decrypt helpers read those fields directly. signParams makes an MD5 signature over
 * sorted parameters.
 */
package com.bravirel.commons.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class CryptoUtils {

    private static Logger logger = Logger.getInstance(CryptoUtils.class);

    private static volatile StandardPBEStringEncryptor fixedEncryptor;
    /**
     * Set only by getContextEncryptor; encrypt, decrypt, encryptInt and parseIntOrDefault read it
     * without a null check, so that getter must run first.
     */
    private static volatile StandardPBEStringEncryptor contextEncryptor;


    public static String encryptWithKey(String xmlContent) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The same seed gives the same key each call, which is what lets decryptWithKey undo this;
        // getBytes uses the platform charset.
        byte[] seed = secretSeed.getBytes();
        return CryptoUtils.toHexString(aesEncrypt(generateAesKey(seed), xmlContent.getBytes()));
    }

    public static InputStream decryptStream(InputStream inputStream) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        byte[] seed = secretSeed.getBytes();
        // Nothing is decrypted yet: CipherInputStream decrypts as the caller reads, and closing it
        // closes inputStream too.
        SecretKeySpec skeySpec = new SecretKeySpec(generateAesKey(seed), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return new CipherInputStream(inputStream, cipher);
    }

    public static String decryptWithKey(String base64Encoded) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] seed = secretSeed.getBytes();
        byte[] bytes = aesDecrypt(generateAesKey(seed), CryptoUtils.hexToBytes(base64Encoded));
        return new String(bytes);
    }

    public static String encryptCbc(String plainText) {
        if (plainText == null || plainText.length() == 0) {
            return null;
        }
        String resultData = null;
        IvParameterSpec zeroIv = new IvParameterSpec("sssdgsa15ozxdfxx".getBytes());
        SecretKeySpec key = new SecretKeySpec("YOUR_AES_KEY_16B"
                .getBytes(), "AES");
        Cipher cipher = null;
        try {
            // NoPadding needs a byte length that is a multiple of 16, which padToBlockSize
            // supplies; any failure is logged and null returned.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            resultData = CryptoUtils.bytesToHex(cipher.doFinal(CryptoUtils.padToBlockSize(plainText).getBytes()));
        } catch (Exception e) {
            logger.error(e);
        }
        return resultData;
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        String DIGITS = "0123456789ABCDEF";
        sb.append(DIGITS.charAt(b >> 4 & 0x0f));
        sb.append(DIGITS.charAt(b & 0x0f));
    }

    private static String padToBlockSize(String needPaded) {
        // Counts bytes, not chars, and each space adds one byte, so the byte length lands on a
        // multiple of 16; 1 to 16 spaces are always added, e.g. 20 bytes get 12 more and exactly
        // 16 bytes get a full 16.
        int remainder = needPaded.getBytes().length % 16;
        for (int i = 0; i < 16 - remainder; i++) {
            needPaded += " ";
        }
        return needPaded;
    }

    /**
     * Uppercase, two digits per byte: {0x0F, -1} gives "0FFF", whereas bytesToHex gives "0fff" for
     * the same bytes; null gives an empty string.
     */
    public static String toHexString(final byte[] b) {
        if (b == null)
            return "";
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(sb, b[i]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            if (value < 16) {
                result = result + "0" + Integer.toHexString(value);
            } else {
                result = result + Integer.toHexString(value);
            }
        }
        return result;
    }

    /**
     * The scheme relies on a SHA1PRNG seeded before producing any output yielding a fixed
     * sequence, so the same seed gives the same 128-bit key on every call; without the provider
     * named "Crypto" it throws NoSuchProviderException.
     */
    private static byte[] generateAesKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        final SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        random.setSeed(seed);
        kgen.init(128, random);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] aesEncrypt(byte[] aesKey, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(content);
        return encrypted;
    }

    private static byte[] aesDecrypt(byte[] aesKey, byte[] base64Encoded) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(base64Encoded);
        return original;
    }

    /**
     * The length is halved rounding down and a lone last digit is skipped, so "ABC" yields one
     * byte 0xAB; "FF" parses as 255 and byteValue wraps it to -1. Non-hex text throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        int length = hexString.length();
        byte[] result = new byte[length / 2];
        for (int i = 0; i + 1 < length; i += 2) {
            result[i / 2] = Integer.valueOf(hexString.substring(i, i + 2),
                    16).byteValue();
        }
        return result;
    }

    /**
     * getContextEncryptor shuffles these into the per-install password, so each character appears
     * in it exactly once.
     */
    private static String keyChars = "qwertyuiopasdfghjkl;zxcvnm,.1234567890";

    private static void shuffle(char[] arr) {
        SecureRandom randomGenerator = new SecureRandom();
        for (int i = arr.length - 1; i > 0; i--) {
            int index = randomGenerator.nextInt(i + 1);
            char a = arr[index];
            arr[index] = arr[i];
            arr[i] = a;
        }
    }

    /**
     * Decrypts with the context encryptor and parses the result, e.g. the output of encryptInt(42)
     * gives 42; empty input or any failure leaves defaultValue, with the error logged.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Integer.parseInt(decrypt(value));
            } catch (Exception e) {
                logger.error(e);
            }
        }
        return defaultValue;
    }

    public static String encryptInt(int integer) {
        return encrypt(Integer.toString(integer));
    }

    /**
     * The unsynchronized check skips the lock once built, and the second check stops two racing
     * threads from both creating one; the password is secretSeed, so every install derives the
     * same key.
     */
    public static StandardPBEStringEncryptor getFixedEncryptor(Context context) {
        if (fixedEncryptor == null) {
            synchronized (CryptoUtils.class) {
                if (fixedEncryptor == null) {
                    fixedEncryptor = new StandardPBEStringEncryptor();
                    fixedEncryptor.setPassword(secretSeed);
                    // The iteration count is part of key derivation: text must be decrypted with
                    // the same password and count it was encrypted with.
                    fixedEncryptor.setKeyObtentionIterations(2);
                    fixedEncryptor.initialize();
                }
            }
        }
        return fixedEncryptor;
    }

    public static StandardPBEStringEncryptor getContextEncryptor(Context context) {
        if (contextEncryptor == null) {
            synchronized (CryptoUtils.class) {
                if (contextEncryptor == null) {
                    contextEncryptor = new StandardPBEStringEncryptor();
                    // Reusing the stored password keeps text encrypted in earlier runs
                    // decryptable; a new one is made only when AppPrefs returns none.
                    String rawKey = AppPrefs.getRawKey(context);
                    if (TextUtils.isEmpty(rawKey)) {
                        // randomly generate a 38-character raw key.
                        char[] chars = keyChars.toCharArray();
                        shuffle(chars);
                        rawKey = new String(chars);
                        AppPrefs.saveRawKey(context, rawKey);
                    }
                    contextEncryptor.setPassword(rawKey);
                    contextEncryptor.setKeyObtentionIterations(1);
                    contextEncryptor.initialize();
                }
            }
        }
        return contextEncryptor;
    }

    /**
     * Reads fixedEncryptor directly, so getFixedEncryptor must have run first; null or empty input
     * comes back unchanged.
     */
    public static String decryptWithFixedKey(String data) {
        if (!TextUtils.isEmpty(data)) {
            data = fixedEncryptor.decrypt(data);
        }
        return data;
    }

    /**
     * Null or empty input passes through; Jasypt adds a random salt, so the same text encrypts
     * differently each time and results must be compared after decrypting.
     */
    public static String encrypt(String data) {
        if (!TextUtils.isEmpty(data)) {
            data = contextEncryptor.encrypt(data);
        }
        return data;
    }

    public static String decrypt(String data) {
        if (!TextUtils.isEmpty(data)) {
            data = contextEncryptor.decrypt(data);
        }
        return data;
    }

    public static String secretSeed = "app@mail.example";

    /**
     * Sorts entries by key with a TreeMap, joins them as key=value with no separator, appends
     * appSecret and returns the MD5 as 32 lowercase hex digits: {b=2, a=1} with secret s hashes
     * "a=1b=2s". A null key or a non-String key or value is caught, logged and gives null.
     */
    public static String signParams(Map params, String appSecret) {
        StringBuilder paramsStringWriter = new StringBuilder();
        try {
            Set<Map.Entry> entrySet = new TreeMap(params).entrySet();
            StringBuilder paramString = new StringBuilder();
            for (Map.Entry entry : entrySet) {
                paramString.append((String) entry.getKey()).append('=').append((String) entry.getValue());
            }

            paramString.append(appSecret);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(paramString.toString().getBytes("UTF-8"));
            int l = bytes.length;
            String hexString = null;
            for (int i = 0; i < l; i++) {
                hexString = Integer.toHexString(bytes[i] & 0xFF);
                if (hexString.length() == 1) {
                    paramsStringWriter.append('0');
                }
                paramsStringWriter.append(hexString);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
        return paramsStringWriter.toString();
    }

}
