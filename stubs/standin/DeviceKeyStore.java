/*
 * Keys live only in a static map for the JVM's life, unlike Android's key store, which keeps them
 * across process restarts.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's Android Keystore, which Robolectric does not have: the provider
 * "AndroidKeyStore" with a key store of secret keys and an AES key generator that takes a
 * KeyGenParameterSpec. The keys are plain AES keys kept in memory for the JVM's life, not in
 * secure hardware. Tests call install() before they start the app.
 */
public final class DeviceKeyStore extends Provider {
	private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

	public DeviceKeyStore() {
		super("AndroidKeyStore", "1.0", "stand-in for the device key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	public static synchronized void install() {
		if (Security.getProvider("AndroidKeyStore") == null) {
			Security.addProvider(new DeviceKeyStore());
		}
	}

	public static final class Generator extends KeyGeneratorSpi {
		private String alias;
		private int size = 256;

		@Override
		protected void engineInit(SecureRandom random) {
			throw new IllegalStateException("a KeyGenParameterSpec is needed");
		}

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			// Only alias and key size are read: purposes, block modes and paddings go unenforced,
			// unlike Android, which refuses other uses.
			KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
			alias = spec.getKeystoreAlias();
			if (spec.getKeySize() > 0) {
				size = spec.getKeySize();
			}
		}

		@Override
		protected void engineInit(int keySize, SecureRandom random) {
			engineInit(random);
		}

		@Override
		protected SecretKey engineGenerateKey() {
			try {
				KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
				aes.init(size);
				// A plain SunJCE key whose bytes are readable, unlike Android keystore keys, whose
				// getEncoded gives null.
				SecretKey key = aes.generateKey();
				KEYS.put(alias, key);
				return key;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}
	}
}
