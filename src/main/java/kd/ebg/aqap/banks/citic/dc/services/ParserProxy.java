/*
 * Reads the answer code and text at the root of a bank reply.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

public class ParserProxy {
    public static BankResponse parseResponeCode(Element root) {
        BankResponse response = new BankResponse();
        response.setResponseCode(root.getChildText("status"));
        response.setResponseMessage(root.getChildText("statusText"));
        return response;
    }
}
