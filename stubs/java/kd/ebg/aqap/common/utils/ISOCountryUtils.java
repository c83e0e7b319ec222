// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.utils;

import java.util.Locale;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

/** Countries by ISO 3166 code or by English or Chinese name, from the JDK's locale data. */
public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    public CountryISOCode getCountryInfoByName(String name) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)
                    || country.getDisplayCountry(Locale.CHINESE).equals(name)) {
                return new CountryISOCode(code);
            }
        }
        return null;
    }

    public CountryISOCode getCountryInfo(String code) {
        for (String known : Locale.getISOCountries()) {
            if (known.equalsIgnoreCase(code)) {
                return new CountryISOCode(known);
            }
        }
        return null;
    }
}
