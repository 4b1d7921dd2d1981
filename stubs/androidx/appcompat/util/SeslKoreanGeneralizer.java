// Stand-in for the vendor's androidx Korean text naturalizer: a Korean particle pair written after
// a filled-in name, such as "을(를)", becomes the one particle that fits the syllable before it.
package androidx.appcompat.util;

public class SeslKoreanGeneralizer {
    // Pairs as written in strings: the form after a final consonant, then the form after a vowel.
    private static final String[][] PARTICLES = {
            {"을(를)", "을", "를"}, {"를(을)", "을", "를"},
            {"이(가)", "이", "가"}, {"가(이)", "이", "가"},
            {"은(는)", "은", "는"}, {"는(은)", "은", "는"},
            {"과(와)", "과", "와"}, {"와(과)", "과", "와"},
            {"으로(로)", "으로", "로"}, {"로(으로)", "으로", "로"},
            {"이라(라)", "이라", "라"}, {"아(야)", "아", "야"},
    };

    public String naturalizeText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        outer:
        while (i < text.length()) {
            for (String[] particle : PARTICLES) {
                if (text.startsWith(particle[0], i) && out.length() > 0) {
                    char before = out.charAt(out.length() - 1);
                    if (before >= 0xAC00 && before <= 0xD7A3) {
                        int finalConsonant = (before - 0xAC00) % 28;
                        // After a final ㄹ (8) the 으로 form drops its 으.
                        boolean consonant = finalConsonant != 0 && !(finalConsonant == 8 && "으로".equals(particle[1]));
                        out.append(consonant ? particle[1] : particle[2]);
                        i += particle[0].length();
                        continue outer;
                    }
                }
            }
            out.append(text.charAt(i));
            i++;
        }
        return out.toString();
    }
}
