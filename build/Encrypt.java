import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Encrypts each line of standard input as the app's fixed-key encryptor does
 * (CryptoUtils.getFixedEncryptor: the shipped SMS templates' expressions are stored that way).
 * Run by build/assets.py: java -cp jasypt.jar build/Encrypt.java SEED
 */
public class Encrypt {
    public static void main(String[] args) throws Exception {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(args[0]);
        encryptor.setKeyObtentionIterations(2);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println(encryptor.encrypt(line));
        }
    }
}
