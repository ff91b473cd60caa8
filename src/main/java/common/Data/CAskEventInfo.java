package common.Data;

import common.Data.Network.Res.CTR_QT04;
import common.Data.Network.Res.CTR_QT05;

/**
 * Quote fields for one item, copied from either CTR_QT04 or CTR_QT05. Prices stay as the strings
 * received, with no parsing or conversion.
 */
public class CAskEventInfo {
    public String code;          /* 종목 코드 */
    public String name;          /* 종목 명 */
    public int codeType;         /* 종목 구분 */
    public String currPrice;     /* 현재 가 */

    public int changeType;       /* 전일 대비 구분 */
    public String change;        /* 전일 대비 */
    public String changeRatio;   /* 전일 대비율 */

    public String openPrice;     /* 시가 */
    public String highPrice;     /* 고가 */
    public String lowPrice;      /* 저가 */
    public String upperPrice;    /* 상한 가 */
    public String lowerPrice;    /* 하한 가 */
    public String basePrice;     /* 기준 가 */
    public int jangId;

    /**
     * Both constructors copy the same fields by reference. A field added to one must be added to
     * the other, or that source leaves it at its default.
     */
    public CAskEventInfo(CTR_QT04 trData) {
        code = trData.code;          /* 종목 코드 */
        name = trData.name;          /* 종목 명 */
        codeType = trData.codeType;  /* 종목 구분 */
        currPrice = trData.currPrice;     /* 현재 가 */

        changeType = trData.changeType;       /* 전일 대비 구분 */
        change = trData.change;        /* 전일 대비 */
        changeRatio = trData.changeRatio;   /* 전일 대비율 */

        openPrice = trData.openPrice;     /* 시가 */
        highPrice = trData.highPrice;     /* 고가 */
        lowPrice = trData.lowPrice;      /* 저가 */
        upperPrice = trData.upperPrice;    /* 상한 가 */
        lowerPrice = trData.lowerPrice;    /* 하한 가 */

        basePrice = trData.basePrice;     /* 기준 가 */
        jangId = trData.jangId;
    }

    /**
     * Mirrors the CTR_QT04 constructor field for field.
     */
    public CAskEventInfo(CTR_QT05 trData) {
        code = trData.code;          /* 종목 코드 */
        name = trData.name;          /* 종목 명 */
        codeType = trData.codeType;  /* 종목 구분 */
        currPrice = trData.currPrice;     /* 현재 가 */

        changeType = trData.changeType;       /* 전일 대비 구분 */
        change = trData.change;        /* 전일 대비 */
        changeRatio = trData.changeRatio;   /* 전일 대비율 */

        openPrice = trData.openPrice;     /* 시가 */
        highPrice = trData.highPrice;     /* 고가 */
        lowPrice = trData.lowPrice;      /* 저가 */
        upperPrice = trData.upperPrice;    /* 상한 가 */
        lowerPrice = trData.lowerPrice;    /* 하한 가 */

        basePrice = trData.basePrice;     /* 기준 가 */
        jangId = trData.jangId;
    }
}
