/*
 * Stand-in for libmcbox.so, the native side of com.WelriDex.crypto.MCBox, which can't be had.
 * It encrypts for real, with a key made from the licence string that MCBox is given:
 *   encrypt256 / decrypt256: AES-256 in CBC mode with PKCS#5 padding, key = SHA-256(licence);
 *   encrypt / decrypt:       the same with AES-128, key = the first 16 bytes of that hash;
 * the text is UTF-8, the output Base64(16-byte random IV || ciphertext). The RA gateway stand-in
 * (stubs/server/stubs/CStubHttpServer, /gateway) decrypts encrypt256's output the same way.
 * The cipher work is done by the JVM's own javax.crypto, reached through JNI; a failure leaves its
 * Java exception thrown. Built by pom.xml (gcc -shared -fPIC) into the build dir as libmcbox.so.
 */
#include <jni.h>
#include <string.h>

#define FAILED ((*env)->ExceptionCheck(env))

static jobject call_static(JNIEnv *env, const char *cls, const char *name, const char *sig, jobject arg)
{
	jclass c = (*env)->FindClass(env, cls);
	if (FAILED) return NULL;
	jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
	if (FAILED) return NULL;
	return (*env)->CallStaticObjectMethod(env, c, m, arg);
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject arg)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	if (FAILED) return NULL;
	return (*env)->CallObjectMethod(env, obj, m, arg);
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject arg)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	if (!FAILED) (*env)->CallVoidMethod(env, obj, m, arg);
}

static jobject new_object(JNIEnv *env, const char *cls, const char *sig, jobject a, jobject b)
{
	jclass c = (*env)->FindClass(env, cls);
	if (FAILED) return NULL;
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", sig);
	if (FAILED) return NULL;
	return (*env)->NewObject(env, c, m, a, b);
}

static jbyteArray utf8(JNIEnv *env, jstring s)
{
	jstring charset = (*env)->NewStringUTF(env, "UTF-8");
	return (jbyteArray) call(env, s, "getBytes", "(Ljava/lang/String;)[B", charset);
}

/* AES key spec from the licence: SHA-256 of it, cut to keyBytes. */
static jobject key_spec(JNIEnv *env, jstring lic, jint keyBytes)
{
	jobject md = call_static(env, "java/security/MessageDigest", "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;", (*env)->NewStringUTF(env, "SHA-256"));
	if (FAILED) return NULL;
	jbyteArray bytes = utf8(env, lic);
	if (FAILED) return NULL;
	jbyteArray hash = (jbyteArray) call(env, md, "digest", "([B)[B", bytes);
	if (FAILED) return NULL;
	jbyteArray key = (*env)->NewByteArray(env, keyBytes);
	jbyte buf[32];
	(*env)->GetByteArrayRegion(env, hash, 0, keyBytes, buf);
	(*env)->SetByteArrayRegion(env, key, 0, keyBytes, buf);
	return new_object(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V", key, (*env)->NewStringUTF(env, "AES"));
}

/* Cipher "AES/CBC/PKCS5Padding" set up for mode (1 encrypt, 2 decrypt) with this IV. */
static jobject cipher(JNIEnv *env, jstring lic, jint keyBytes, jint mode, jbyteArray iv)
{
	jobject spec = key_spec(env, lic, keyBytes);
	if (FAILED) return NULL;
	jobject ivSpec = new_object(env, "javax/crypto/spec/IvParameterSpec", "([B)V", iv, NULL);
	if (FAILED) return NULL;
	jobject c = call_static(env, "javax/crypto/Cipher", "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;",
			(*env)->NewStringUTF(env, "AES/CBC/PKCS5Padding"));
	if (FAILED) return NULL;
	jmethodID init = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, c), "init",
			"(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V");
	if (FAILED) return NULL;
	(*env)->CallVoidMethod(env, c, init, mode, spec, ivSpec);
	return FAILED ? NULL : c;
}

static jstring encrypt(JNIEnv *env, jstring lic, jstring data, jint keyBytes)
{
	if (lic == NULL || data == NULL) return NULL;
	jbyteArray iv = (*env)->NewByteArray(env, 16);
	jobject random = new_object(env, "java/security/SecureRandom", "()V", NULL, NULL);
	if (FAILED) return NULL;
	call_void(env, random, "nextBytes", "([B)V", iv);
	if (FAILED) return NULL;
	jobject c = cipher(env, lic, keyBytes, 1, iv);
	if (FAILED) return NULL;
	jbyteArray plain = utf8(env, data);
	if (FAILED) return NULL;
	jbyteArray enc = (jbyteArray) call(env, c, "doFinal", "([B)[B", plain);
	if (FAILED) return NULL;
	jsize n = (*env)->GetArrayLength(env, enc);
	jbyteArray out = (*env)->NewByteArray(env, 16 + n);
	jbyte *e = (*env)->GetByteArrayElements(env, enc, NULL);
	jbyte ivb[16];
	(*env)->GetByteArrayRegion(env, iv, 0, 16, ivb);
	(*env)->SetByteArrayRegion(env, out, 0, 16, ivb);
	(*env)->SetByteArrayRegion(env, out, 16, n, e);
	(*env)->ReleaseByteArrayElements(env, enc, e, JNI_ABORT);
	jobject encoder = call_static(env, "java/util/Base64", "getEncoder", "()Ljava/util/Base64$Encoder;", NULL);
	if (FAILED) return NULL;
	return (jstring) call(env, encoder, "encodeToString", "([B)Ljava/lang/String;", out);
}

static jstring decrypt(JNIEnv *env, jstring lic, jstring data, jint keyBytes)
{
	if (lic == NULL || data == NULL) return NULL;
	jobject decoder = call_static(env, "java/util/Base64", "getDecoder", "()Ljava/util/Base64$Decoder;", NULL);
	if (FAILED) return NULL;
	jbyteArray all = (jbyteArray) call(env, decoder, "decode", "(Ljava/lang/String;)[B", data);
	if (FAILED) return NULL;
	jsize n = (*env)->GetArrayLength(env, all);
	if (n < 32) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "encrypted data too short");
		return NULL;
	}
	jbyte *b = (*env)->GetByteArrayElements(env, all, NULL);
	jbyteArray iv = (*env)->NewByteArray(env, 16);
	jbyteArray enc = (*env)->NewByteArray(env, n - 16);
	(*env)->SetByteArrayRegion(env, iv, 0, 16, b);
	(*env)->SetByteArrayRegion(env, enc, 0, n - 16, b + 16);
	(*env)->ReleaseByteArrayElements(env, all, b, JNI_ABORT);
	jobject c = cipher(env, lic, keyBytes, 2, iv);
	if (FAILED) return NULL;
	jbyteArray plain = (jbyteArray) call(env, c, "doFinal", "([B)[B", enc);
	if (FAILED) return NULL;
	return (jstring) new_object(env, "java/lang/String", "([BLjava/lang/String;)V", plain, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_crypto_MCBox_getVersion(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "mcbox stand-in 1.0");
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_crypto_MCBox_encrypt(JNIEnv *env, jobject self, jobject ctx, jstring lic, jstring data)
{
	return encrypt(env, lic, data, 16);
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_crypto_MCBox_decrypt(JNIEnv *env, jobject self, jobject ctx, jstring lic, jstring data)
{
	return decrypt(env, lic, data, 16);
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_crypto_MCBox_encrypt256(JNIEnv *env, jobject self, jobject ctx, jstring lic, jstring data)
{
	return encrypt(env, lic, data, 32);
}

JNIEXPORT jstring JNICALL Java_com_WelriDex_crypto_MCBox_decrypt256(JNIEnv *env, jobject self, jobject ctx, jstring lic, jstring data)
{
	return decrypt(env, lic, data, 32);
}
