package com.bravirel.creditmanager;

import com.bravirel.commons.util.CryptoUtils;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.salt.ZeroSaltGenerator;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests run it (robolectric.properties): the database columns' encryptor gets a
 * fixed key and salt, so the given SQL that compares those columns gives the same result on every
 * run.
 */
public class TestRongApplication extends RongApplication {
    @Override
    public void onCreate() {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword("test-key");
        encryptor.setKeyObtentionIterations(1);
        encryptor.setSaltGenerator(new ZeroSaltGenerator());
        ReflectionHelpers.setStaticField(CryptoUtils.class, "contextEncryptor", encryptor);
        super.onCreate();
    }
}
