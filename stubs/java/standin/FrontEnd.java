// A small working replacement of the CITIC bank's front-end machine: a little ledger bank answering
// the adapter's XML messages over HTTP, a stand-in for testing and trying the adapter.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class FrontEnd {
    static final String OK = "AAAAAAA", NO_ROWS = "PBRA001", NO_CODE = "ED00092", NO_ACCT = "ED11001",
            SHORT = "ED11002", NOT_FOUND = "ED11003", BAD = "ED19999", BANK = "中信银行";
    static final Map<String, String> TEXTS = new HashMap<>();
    static {
        TEXTS.put(OK, "交易成功");
        TEXTS.put(NO_ROWS, "无交易明细");
        TEXTS.put(NO_CODE, "跨行付款缺少收款行行号");
        TEXTS.put(NO_ACCT, "账户不存在");
        TEXTS.put(SHORT, "余额不足");
        TEXTS.put(NOT_FOUND, "原交易不存在");
        TEXTS.put(BAD, "未知交易或报文格式错误");
    }
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE, TIME = DateTimeFormatter.ofPattern("HHmmss");

    static class Acct { String no, name, cur, kind, parent; BigDecimal bal; }

    static class Outcome {
        final String code; String lcNo; final List<Element> rows = new ArrayList<>();
        Outcome(String code) { this.code = code; }
    }

    static class Bad extends RuntimeException {}

    /**
     * The accounts, statement rows, outcomes and letters of credit exist only in these in-memory
     * maps, which are filled from the accounts file when the server starts. Every balance change
     * and record is lost when the process ends, unlike a real bank, which keeps its ledger.
     */
    final Map<String, Acct> accts = new LinkedHashMap<>();
    final Map<String, List<Element>> stmts = new HashMap<>();
    final Map<String, Outcome> outcomes = new HashMap<>();
    final List<Element> lcs = new ArrayList<>();
    /**
     * These counters start from zero each time the server starts and never reset by day. Numbers
     * built from them, such as the day followed by 00000001 for the first transfer, can therefore
     * repeat after a restart on the same day, which a bank's own numbering does not.
     */
    long txn, rowNo;
    int lcSeq;

    public static void main(String[] args) {
        HttpServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data/accounts.csv");
        System.out.println("FrontEnd listening on 127.0.0.1:" + s.getAddress().getPort());
    }

    public static HttpServer start(int port, String accountsFile) {
        try {
            FrontEnd fe = new FrontEnd();
            for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                String[] f = line.split(",", -1);
                Acct a = new Acct();
                a.no = f[0].trim(); a.name = f[1].trim(); a.cur = f[2].trim();
                a.bal = new BigDecimal(f[3].trim()); a.kind = f[4].trim(); a.parent = f.length > 5 ? f[5].trim() : "";
                fe.accts.put(a.no, a);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", fe::serve);
            s.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void serve(HttpExchange ex) throws IOException {
        ByteArrayOutputStream in = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) in.write(buf, 0, n);
        Element reply;
        synchronized (this) {
            try {
                reply = handle(new SAXBuilder().build(new ByteArrayInputStream(in.toByteArray())).getRootElement());
            } catch (JDOMException | RuntimeException e) {
                reply = reply(BAD);
            }
        }
        new XMLOutputter(Format.getCompactFormat().setEncoding("GBK")).output(new Document(reply), out);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    Element handle(Element q) {
        if (!"stream".equals(q.getName())) throw new Bad();
        String act = s(q, "action");
        switch (act) {
            case "DLINTTRN": return reply(std(act, rows(q).get(0), false).code);
            case "DLOUTTRN": return reply(std(act, q, false).code);
            case "DLINETRN": case "DLINCOME": return reply(std(act, q, true).code);
            case "CMMANSWP": case "CMDWNSWP": {
                boolean up = act.equals("CMMANSWP");
                return reply(transfer(act, need(q, "clientID"), s(q, up ? "accountNo" : "coreAccountNo"),
                        s(q, up ? "conAccountNo" : "accountNo"), "", "", null, true, amt(q, "tranAmount"),
                        (up ? "资金归集" : "资金下拨") + s(q, "abstract"), "").code);
            }
            case "DLPRIPAY": {
                for (Element r : rows(q)) { need(r, "clientID"); amt(r, "tranAmount"); }
                for (Element r : rows(q)) std(act, r, false);
                return reply(OK);
            }
            case "DLSALIMP": case "DLUPRSUB": return batch(act, q);
            case "DLCBITRN": case "DLOUTSUB": {
                String rem = s(q, "rem");
                transfer(act, need(q, "clientID"), s(q, "accountNo"), s(q, "rcvAcc"), s(q, "rcvNm"), s(q, "rcvBankNm"),
                        null, false, amt(q, "tranAmt"), rem.isEmpty() ? s(q, "postscript") : rem, "");
                return reply(OK);
            }
            case "DLCIDSTT": {
                Element r = reply(OK), list = list(r);
                for (Element row : rows(q)) {
                    Outcome o = outcomes.get(s(q, "type") + "|" + s(row, "clientID"));
                    if (o != null) list.addContent(add(new Element("row"), "clientID", s(row, "clientID"),
                            "stt", OK.equals(o.code) ? "0" : "1", "status", o.code, "statusText", TEXTS.get(o.code)));
                }
                return list.getChildren().isEmpty() ? reply(NOT_FOUND) : r;
            }
            case "DLOUTAQY": {
                String id = s(q, "clientID");
                Outcome o = outcomes.get("DLOUTSUB|" + id);
                if (o == null) return reply(NOT_FOUND);
                Element r = reply(OK);
                list(r).addContent(add(new Element("row"), "clientID", id, "stt", OK.equals(o.code) ? "M" : "N",
                        "status", o.code, "statusText", TEXTS.get(o.code)));
                return r;
            }
            case "DLSALQRY": case "DLUPRDET": {
                Outcome o = outcomes.get((act.equals("DLSALQRY") ? "DLSALIMP|" : "DLUPRSUB|") + s(q, "clientID"));
                if (o == null) return reply(NOT_FOUND);
                Element r = reply(OK), list = list(r);
                for (Element row : o.rows) list.addContent(row.clone());
                return r;
            }
            case "DLTRNALL": return statement(q);
            case "DLBALQRY": case "DLHISBAL": case "DLFIXBAL": case "DLMRGBAL": case "DLPOLBAL": return balances(act, q);
            case "DLLCOPEN": {
                String id = need(q, "clientID"), today = LocalDate.now().format(DAY), cur = s(q, "currency");
                BigDecimal amt = amt(q, "amount");
                Acct a = accts.get(s(q, "applyAccountNo"));
                Outcome o = new Outcome(a == null ? NO_ACCT : a.bal.compareTo(amt) < 0 ? SHORT : OK);
                if (a != null && o.code.equals(OK)) {
                    o.lcNo = "LC" + today + String.format("%04d", ++lcSeq);
                    lcs.add(add(new Element("row"), "lcNo", o.lcNo, "clientID", id, "applyAccountNo", a.no,
                            "applyAccountName", a.name, "benefName", s(q, "benefName"), "benefAccountNo", s(q, "benefAccountNo"),
                            "benefBankName", s(q, "benefBankName"), "amount", fmt(amt), "currency", cur.isEmpty() ? a.cur : cur,
                            "issueDate", today, "expiryDate", s(q, "expiryDate"), "lcStatus", "opened"));
                }
                outcomes.put(act + "|" + id, o);
                Element r = reply(o.code);
                return o.lcNo == null ? r : add(r, "lcNo", o.lcNo);
            }
            case "DLLCSTAT": {
                Outcome o = outcomes.get("DLLCOPEN|" + s(q, "clientID"));
                if (o == null) return reply(NOT_FOUND);
                Element r = add(reply(OK), "stt", o.lcNo != null ? "0" : "1");
                if (o.lcNo != null) add(r, "lcNo", o.lcNo);
                return add(r, "resultCode", o.code, "resultText", TEXTS.get(o.code));
            }
            case "DLLCQURY": case "DLLCRECV": case "DLLCINFO": {
                boolean info = act.equals("DLLCINFO");
                String field = info ? "lcNo" : act.equals("DLLCQURY") ? "applyAccountNo" : "benefAccountNo";
                String key = s(q, info ? "lcNo" : "accountNo");
                String[] range = info ? new String[]{"0", "9"} : range(q);
                Element r = reply(OK), list = list(r);
                for (Element lc : lcs)
                    if (key.equals(s(lc, field)) && in(s(lc, "issueDate"), range)) list.addContent(lc.clone());
                return info && list.getChildren().isEmpty() ? reply(NOT_FOUND) : r;
            }
            default: throw new Bad();
        }
    }

    /** Payment whose fields follow the common layout (payAccountNo, recAccountNo, recOpenBankCode ...). */
    Outcome std(String act, Element e, boolean mustExist) {
        return transfer(act, need(e, "clientID"), s(e, "payAccountNo"), s(e, "recAccountNo"), s(e, "recAccountName"),
                s(e, "recOpenBankName"), s(e, "recOpenBankCode"), mustExist, amt(e, "tranAmount"), s(e, "abstract"), s(e, "chkNum"));
    }

    /** Checks, moves money, writes statement rows; keeps the outcome under act|id when id != null. code == null: no bank-code rule. */
    Outcome transfer(String act, String id, String payNo, String recNo, String recName, String recBank, String code,
                     boolean mustExist, BigDecimal amt, String abs, String chk) {
        Acct p = accts.get(payNo), r = accts.get(recNo);
        Outcome o = new Outcome(p == null || (mustExist && r == null) ? NO_ACCT : p.bal.compareTo(amt) < 0 ? SHORT
                : r == null && code != null && code.isEmpty() ? NO_CODE : OK);
        if (o.code.equals(OK)) {
            LocalDateTime now = LocalDateTime.now();
            String sum = now.format(DAY) + String.format("%08d", ++txn);
            p.bal = p.bal.subtract(amt);
            stmt(p, "D", amt, recNo, r != null ? r.name : recName, r != null ? BANK : recBank, sum, abs, chk, act, now);
            if (r != null) {
                r.bal = r.bal.add(amt);
                stmt(r, "C", amt, p.no, p.name, BANK, sum, abs, chk, act, now);
            }
        }
        if (id != null) outcomes.put(act + "|" + id, o);
        return o;
    }

    void stmt(Acct a, String flag, BigDecimal amt, String oppNo, String oppName, String oppBank, String sum,
              String abs, String chk, String act, LocalDateTime now) {
        String day = now.format(DAY);
        stmts.computeIfAbsent(a.no, k -> new ArrayList<>()).add(add(new Element("row"), "tranDate", day,
                "tranTime", now.format(TIME), "tranNo", day + String.format("%010d", ++rowNo), "sumTranNo", sum,
                "creditDebitFlag", flag, "tranAmount", fmt(amt), "balance", fmt(a.bal), "oppAccountNo", oppNo,
                "oppAccountName", oppName, "oppOpenBankName", oppBank, "abstract", abs, "chkNum", chk,
                "hostTranCode", act, "e3rtFlag", "1", "cashTransferFlag", "1", "valueDate", day));
    }

    Element batch(String act, Element q) {
        boolean sal = act.equals("DLSALIMP");
        String id = need(q, "clientID"), payNo = s(q, "payAccountNo"), abs = s(q, "abstract");
        for (Element r : rows(q)) amt(r, "tranAmount");
        Outcome batch = new Outcome(OK);
        for (Element r : rows(q)) {
            String name = s(r, sal ? "employeeName" : "recAccountName"), rowAbs = s(r, "abstract");
            BigDecimal amt = amt(r, "tranAmount");
            Outcome o = transfer(act, null, payNo, s(r, "recAccountNo"), name, "", sal ? null : s(r, "recBankCode"),
                    sal, amt, sal || rowAbs.isEmpty() ? abs : rowAbs, "");
            Element row = new Element("row");
            if (!sal) add(row, "field1", s(r, "field1"));
            batch.rows.add(add(row, "recAccountNo", s(r, "recAccountNo"), "recAccountName", name,
                    "tranAmount", sal ? s(r, "tranAmount") : fmt(amt), "status", o.code, "statusText", TEXTS.get(o.code)));
        }
        outcomes.put(act + "|" + id, batch);
        return reply(OK);
    }

    Element statement(Element q) {
        Acct a = accts.get(s(q, "accountNo"));
        if (a == null) return reply(NO_ACCT);
        String[] range = range(q);
        List<Element> found = new ArrayList<>();
        for (Element row : stmts.getOrDefault(a.no, Collections.emptyList()))
            if (in(s(row, "tranDate"), range)) found.add(row);
        if (found.isEmpty()) return reply(NO_ROWS);
        int from = Math.min(found.size(), Math.max(1, num(q, "startRecord", 1)) - 1);
        List<Element> page = found.subList(from, Math.min(found.size(), from + Math.max(0, num(q, "pageNumber", found.size()))));
        Element r = add(reply(OK), "accountNo", a.no, "totalRecords", "" + found.size(), "returnRecords", "" + page.size()), list = list(r);
        for (Element row : page) list.addContent(row.clone());
        return r;
    }

    Element balances(String act, Element q) {
        Acct a = accts.get(s(q, "accountNo"));
        if (a == null) return reply(NO_ACCT);
        Element r = reply(OK), list = list(r);
        if (act.equals("DLBALQRY")) list.addContent(bal(a, a.bal));
        if (act.equals("DLPOLBAL")) list.addContent(add(bal(a, a.bal), "kind", a.kind));
        for (Acct c : accts.values()) {
            if (!c.parent.equals(a.no)) continue;
            if (act.equals("DLFIXBAL") && c.kind.equals("fixed") || act.equals("DLMRGBAL") && c.kind.equals("margin"))
                list.addContent(bal(c, c.bal));
            if (act.equals("DLPOLBAL") && c.kind.equals("poolmember")) list.addContent(add(bal(c, c.bal), "kind", c.kind));
        }
        if (act.equals("DLHISBAL")) {
            String today = LocalDate.now().format(DAY), sd = s(q, "startDate"), ed = s(q, "endDate");
            LocalDate d = LocalDate.parse(sd.isEmpty() ? today : sd, DAY), end = LocalDate.parse(ed.isEmpty() ? today : ed, DAY);
            for (; !d.isAfter(end); d = d.plusDays(1)) {
                String day = d.format(DAY);
                BigDecimal b = a.bal;
                for (Element row : stmts.getOrDefault(a.no, Collections.emptyList())) {
                    if (s(row, "tranDate").compareTo(day) <= 0) continue;
                    BigDecimal v = new BigDecimal(s(row, "tranAmount"));
                    b = "C".equals(s(row, "creditDebitFlag")) ? b.subtract(v) : b.add(v);
                }
                list.addContent(add(bal(a, b), "date", day));
            }
        }
        return r;
    }

    Element bal(Acct a, BigDecimal b) {
        boolean locked = a.kind.equals("fixed") || a.kind.equals("margin");
        return add(new Element("row"), "accountNo", a.no, "accountName", a.name, "currency", a.cur,
                "balance", fmt(b), "usableBalance", locked ? "0.00" : fmt(b));
    }

    static Element reply(String code) {
        return add(new Element("stream"), "status", code, "statusText", TEXTS.get(code));
    }

    static Element list(Element parent) {
        Element list = new Element("list").setAttribute("name", "userDataList");
        parent.addContent(list);
        return list;
    }

    static Element add(Element e, String... kv) {
        for (int i = 0; i < kv.length; i += 2) e.addContent(new Element(kv[i]).setText(kv[i + 1] == null ? "" : kv[i + 1]));
        return e;
    }

    static List<Element> rows(Element q) {
        Element list = q.getChild("list");
        if (list == null || list.getChildren("row").isEmpty()) throw new Bad();
        return list.getChildren("row");
    }

    static String s(Element e, String name) {
        String v = e.getChildTextTrim(name);
        return v == null ? "" : v;
    }

    static String need(Element e, String name) {
        String v = s(e, name);
        if (v.isEmpty()) throw new Bad();
        return v;
    }

    static BigDecimal amt(Element e, String name) {
        BigDecimal v = new BigDecimal(need(e, name));
        if (v.signum() <= 0) throw new Bad();
        return v;
    }

    static int num(Element e, String name, int dflt) {
        String v = s(e, name);
        return v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** startDate/endDate as comparable yyyyMMdd bounds; empty = open. */
    static String[] range(Element q) {
        String sd = s(q, "startDate"), ed = s(q, "endDate");
        for (String d : new String[]{sd, ed}) if (!d.isEmpty()) LocalDate.parse(d, DAY);
        return new String[]{sd.isEmpty() ? "0" : sd, ed.isEmpty() ? "9" : ed};
    }

    static boolean in(String day, String[] range) {
        return day.compareTo(range[0]) >= 0 && day.compareTo(range[1]) <= 0;
    }
}
