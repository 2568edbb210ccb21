/*
 * Holds integer status code constants, each named after its value, and has no behavior. Several
 * values are declared under two names, and the list is neither sorted nor contiguous.
 */
package unnamed;

public class StatusCodes2 {
    /**
     * These are compile-time constants, so their values are copied into calling classes, and
     * changing one needs those callers rebuilt. -1 and 0 are the only values outside the
     * thousands.
     */
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1000 = 1000;

    /**
     * The 1000 series skips 1008 and 1013.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1014 = 1014;
    public static final int CODE_1015 = 1015;
    public static final int CODE_1016 = 1016;
    public static final int CODE_1017 = 1017;
    public static final int CODE_1018 = 1018;
    public static final int CODE_1019 = 1019;
    /**
     * The 2000 series runs from 2000 to 2044 without a gap.
     */
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;
    public static final int CODE_2013 = 2013;
    public static final int CODE_2014 = 2014;
    public static final int CODE_2015 = 2015;
    public static final int CODE_2016 = 2016;
    public static final int CODE_2017 = 2017;
    public static final int CODE_2018 = 2018;
    public static final int CODE_2019 = 2019;
    public static final int CODE_2020 = 2020;
    public static final int CODE_2021 = 2021;
    public static final int CODE_2022 = 2022;
    public static final int CODE_2023 = 2023;
    public static final int CODE_2024 = 2024;
    public static final int CODE_2025 = 2025;
    public static final int CODE_2026 = 2026;
    public static final int CODE_2027 = 2027;
    public static final int CODE_2028 = 2028;
    public static final int CODE_2029 = 2029;
    public static final int CODE_2030 = 2030;
    public static final int CODE_2031 = 2031;
    public static final int CODE_2032 = 2032;
    public static final int CODE_2033 = 2033;
    public static final int CODE_2034 = 2034;
    public static final int CODE_2035 = 2035;
    public static final int CODE_2036 = 2036;
    public static final int CODE_2037 = 2037;
    public static final int CODE_2038 = 2038;
    public static final int CODE_2039 = 2039;
    public static final int CODE_2040 = 2040;
    public static final int CODE_2041 = 2041;
    public static final int CODE_2042 = 2042;
    public static final int CODE_2043 = 2043;
    public static final int CODE_2044 = 2044;
    /**
     * 2045 through 2049 are not declared.
     */
    public static final int CODE_2050 = 2050;
    public static final int CODE_2051 = 2051;
    public static final int CODE_2052 = 2052;
    public static final int CODE_2053 = 2053;
    public static final int CODE_2054 = 2054;
    public static final int CODE_2055 = 2055;

    /**
     * 1999 sits here, out of numeric order, after 2055; 2058 and 2059 are not declared.
     */
    public static final int CODE_1999 = 1999;
    public static final int CODE_2056 = 2056;
    public static final int CODE_2057 = 2057;
    public static final int CODE_2060 = 2060;
    public static final int CODE_2061 = 2061;
    public static final int CODE_2062 = 2062;
    public static final int CODE_2063 = 2063;
    public static final int CODE_2064 = 2064;
    /**
     * Beyond 2064 the values come in small groups: 2080 to 2086, then 2090 and 2091, then 2095.
     */
    public static final int CODE_2080 = 2080;
    public static final int CODE_2081 = 2081;
    public static final int CODE_2082 = 2082;
    public static final int CODE_2083 = 2083;
    public static final int CODE_2084 = 2084;
    public static final int CODE_2085 = 2085;
    public static final int CODE_2086 = 2086;
    public static final int CODE_2090 = 2090;
    public static final int CODE_2091 = 2091;
    public static final int CODE_2095 = 2095;
    /**
     * 2200 is also declared below as CODE_2200, so the two names are interchangeable, and a switch
     * can use only one of them as a case label.
     */
    public static final int CODE_2200_ALT = 2200;
    public static final int CODE_2201 = 2201;
    /**
     * 2100 to 2102 are listed after 2201, again out of order.
     */
    public static final int CODE_2100 = 2100;
    public static final int CODE_2101 = 2101;
    public static final int CODE_2102 = 2102;
    /**
     * Same value as CODE_4000 below, so both cannot appear as case labels in one switch.
     */
    public static final int CODE_4000_ALT = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4005 = 4005;
    /**
     * Equal to CODE_2100 above; comparing a status against either name gives the same result.
     */
    public static final int CODE_2100_ALT = 2100;
    public static final int CODE_2200 = 2200;
    /**
     * 2300 and 2400 each start their own hundred, and 2301 and 2401 are declared after them.
     */
    public static final int CODE_2300 = 2300;
    public static final int CODE_2400 = 2400;
    public static final int CODE_4000 = 4000;
    /**
     * Duplicates CODE_2300 just above.
     */
    public static final int CODE_2300_ALT = 2300;
    public static final int CODE_2301 = 2301;
    public static final int CODE_2401 = 2401;
    /**
     * Largest 2000-series value declared; 4005 is the largest value overall.
     */
    public static final int CODE_2999 = 2999;
}
