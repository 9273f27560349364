import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the English-to-Hindi transliteration service that DI_KeyboardIME.loadRequest asks,
 * for runs and tests on this machine (JDK only). It answers
 * POST /request?ime=transliteration_en_hi&text=WORD with ["SUCCESS",[[WORD,[DEVANAGARI]]]],
 * computing the Devanagari from the Latin word with a small rule table: consonants carry their
 * inherent vowel, a vowel after a consonant becomes its sign, and a virama joins two consonants.
 * usage: java stubs/TransliterationStub.java PORT   (0 picks a free port; it prints "port N")
 */
public class TransliterationStub {
    static final String[][] CONSONANTS = {
            {"chh", "छ"}, {"ksh", "क्ष"}, {"kh", "ख"}, {"gh", "घ"}, {"ch", "च"}, {"jh", "झ"}, {"th", "थ"},
            {"dh", "ध"}, {"ph", "फ"}, {"bh", "भ"}, {"sh", "श"}, {"k", "क"}, {"g", "ग"}, {"c", "च"},
            {"j", "ज"}, {"t", "त"}, {"d", "द"}, {"n", "न"}, {"p", "प"}, {"f", "फ"}, {"b", "ब"},
            {"m", "म"}, {"y", "य"}, {"r", "र"}, {"l", "ल"}, {"v", "व"}, {"w", "व"}, {"s", "स"},
            {"h", "ह"}, {"q", "क"}, {"z", "ज"}, {"x", "क्स"}};
    /** Latin, independent vowel, vowel sign ("" for the inherent a). */
    static final String[][] VOWELS = {
            {"aa", "आ", "ा"}, {"ai", "ऐ", "ै"}, {"au", "औ", "ौ"}, {"ee", "ई", "ी"}, {"ii", "ई", "ी"},
            {"oo", "ऊ", "ू"}, {"uu", "ऊ", "ू"}, {"a", "अ", ""}, {"i", "इ", "ि"}, {"u", "उ", "ु"},
            {"e", "ए", "े"}, {"o", "ओ", "ो"}};

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/request", exchange -> {
            String word = "";
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("text=")) {
                    word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
            byte[] body = ("[\"SUCCESS\",[[\"" + word + "\",[\"" + devanagari(word) + "\"]]]]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    static String devanagari(String latin) {
        String word = latin.toLowerCase();
        StringBuilder out = new StringBuilder();
        boolean afterConsonant = false;
        for (int i = 0; i < word.length(); ) {
            String[] vowel = match(VOWELS, word, i);
            String[] consonant = match(CONSONANTS, word, i);
            if (vowel != null) {
                out.append(afterConsonant ? vowel[2] : vowel[1]);
                i += vowel[0].length();
                afterConsonant = false;
            } else if (consonant != null) {
                if (afterConsonant) {
                    out.append('\u094D');
                }
                out.append(consonant[1]);
                i += consonant[0].length();
                afterConsonant = true;
            } else {
                out.append(word.charAt(i++));
                afterConsonant = false;
            }
        }
        return out.toString();
    }

    static String[] match(String[][] table, String word, int at) {
        for (String[] row : table) {
            if (word.startsWith(row[0], at)) {
                return row;
            }
        }
        return null;
    }
}
