package common.Util;

/**
 * 난독화(Proguard)에서 이름을 유지할 클래스 표시용 인터페이스.
 */
public interface IKeepClassForProguard
{
}
