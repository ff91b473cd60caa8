package common.Util;

/**
 * 설정값 암호화. 서버 필드 암호화와 같은 알고리즘이므로 CServerCryptUtil 의 정적 함수
 * (encrypt, decrypt, isEncrypt) 를 그대로 쓴다.
 */
public class CCryptUtil extends CServerCryptUtil
{
}
