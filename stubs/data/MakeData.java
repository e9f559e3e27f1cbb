/*
 * Makes the app's quiz data: the seven files under src/main/assets/db/ in the format that
 * app.quiz.QuizRepository reads, i.e. Base64( AES/CBC/PKCS5(key, iv)( ASCII of Base64( UTF-8 JSON ) ) ),
 * with the key and IV of stubs/data/db-key.properties (which the config server stand-in hands out).
 * The content is plain made-up sample text. Run from the project's root, with only the JDK:
 *
 *     java stubs/data/MakeData.java
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MakeData {

    // LegislationType.id(): ROAD_CODE = 1, ROAD_RULES = 2
    static final int ROAD_CODE = 1;
    static final int ROAD_RULES = 2;

    /** Questions per category: at least 4 x Category.questionCount (26), as QuizSession's pick rule needs. */
    static final int QUESTIONS_PER_CATEGORY = 112;

    /** A situation, its answers and which of them are correct. */
    record Situation(String when, String[] answers, boolean[] correct, String explanation, String ref) {}

    static final Situation[] SITUATIONS = {
        new Situation("se apropie de o trecere pentru pietoni pe care traversează un pieton",
            new String[]{"reduce viteza și oprește, lăsând pietonul să traverseze", "claxonează și își continuă drumul", "accelerează ca să treacă înaintea pietonului"},
            new boolean[]{true, false, false},
            "Pietonul angajat în traversare pe trecerea marcată are prioritate.", "1-3-7"),
        new Situation("vede semaforul cu lumina galbenă intermitentă",
            new String[]{"oprește în toate cazurile", "circulă cu atenție și respectă regulile de prioritate", "circulă fără nicio grijă"},
            new boolean[]{false, true, false},
            "Lumina galbenă intermitentă cere atenție sporită, nu oprire.", "1-2-4"),
        new Situation("circulă pe ploaie torențială, cu vizibilitate redusă",
            new String[]{"aprinde luminile de întâlnire și reduce viteza", "mărește viteza ca să iasă repede din ploaie", "circulă numai cu luminile de poziție"},
            new boolean[]{true, false, false},
            null, "2-3-8"),
        new Situation("ar vrea să depășească într-o curbă fără vizibilitate",
            new String[]{"poate depăși dacă semnalizează", "nu are voie să depășească", "poate depăși dacă folosește claxonul"},
            new boolean[]{false, true, false},
            "Depășirea în curbe fără vizibilitate suficientă nu este permisă.", "1-3-8"),
        new Situation("ajunge la o intersecție fără semne și fără semafor",
            new String[]{"trece primul, fiindcă are viteză mai mare", "acordă prioritate vehiculelor care vin din stânga", "acordă prioritate vehiculelor care vin din dreapta"},
            new boolean[]{false, false, true},
            "În intersecțiile nedirijate are prioritate vehiculul care vine din dreapta.", "1-3-9"),
        new Situation("aude sirena unei ambulanțe care vine din spate",
            new String[]{"îi face loc, trăgând cât mai spre dreapta", "frânează brusc în mijlocul benzii", "își continuă drumul ca de obicei"},
            new boolean[]{true, false, false},
            null, null),
        new Situation("a băut o bere înainte de plecare",
            new String[]{"poate conduce dacă merge încet", "nu are voie să conducă", "poate conduce numai ziua"},
            new boolean[]{false, true, false},
            "Conducerea după consumul de alcool este interzisă.", "2-2-5"),
        new Situation("parchează pe o stradă în pantă",
            new String[]{"lasă motorul pornit", "nu ia nicio măsură", "acționează frâna de staționare"},
            new boolean[]{false, false, true},
            null, "2-3-9"),
        new Situation("vede un copil care se joacă lângă marginea drumului",
            new String[]{"reduce viteza și este gata să oprească", "claxonează lung și accelerează", "trece cât mai aproape de copil"},
            new boolean[]{true, false, false},
            "Copiii pot apărea pe neașteptate pe carosabil.", null),
        new Situation("circulă noaptea și se apropie un vehicul din sens opus",
            new String[]{"folosește în continuare luminile de drum", "trece de la luminile de drum la cele de întâlnire", "stinge toate luminile"},
            new boolean[]{false, true, false},
            null, "1-2-5"),
        new Situation("vrea să schimbe banda de circulație",
            new String[]{"schimbă banda fără să se asigure", "se asigură și semnalizează din timp", "semnalizează numai după ce a schimbat banda"},
            new boolean[]{false, true, false},
            "Schimbarea benzii se face după asigurare și semnalizare.", "2-1-2"),
        new Situation("observă polei pe carosabil",
            new String[]{"frânează brusc la fiecare curbă", "reduce viteza și evită manevrele bruște", "mărește viteza ca să nu derapeze"},
            new boolean[]{false, true, false},
            null, "2-1-3"),
        new Situation("intră într-un sens giratoriu semnalizat cu cedează trecerea",
            new String[]{"acordă prioritate vehiculelor aflate deja în sensul giratoriu", "are întotdeauna prioritate", "oprește în mijlocul sensului giratoriu"},
            new boolean[]{true, false, false},
            "Indicatorul de la intrare arată cine are prioritate.", "1-1-2"),
        new Situation("constată că îi obosesc ochii după multe ore la volan",
            new String[]{"face o pauză într-un loc sigur", "deschide geamul și continuă fără oprire", "mărește viteza ca să ajungă mai repede"},
            new boolean[]{true, false, false},
            null, null),
    };

    static final String[] VEHICLES = {"motocicletei", "autoturismului", "autocamionului", "autobuzului"};
    static final String[] CATEGORY_FILES = {"Dn4HsBMM8dxbyikZ.dat", "MOSSl6xvz62267Pd.dat", "Nl7eFuz947UA7a9B.dat", "zXrWSLfdLtyKEs6a.dat"};

    public static void main(String[] args) throws Exception {
        Properties keyFile = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/data/db-key.properties")) {
            keyFile.load(in);
        }
        byte[] key = Base64.getDecoder().decode(keyFile.getProperty("key"));
        byte[] iv = Base64.getDecoder().decode(keyFile.getProperty("iv"));
        Path dir = Path.of("src/main/assets/db");
        Files.createDirectories(dir);

        for (int c = 0; c < 4; c++) {
            write(dir.resolve(CATEGORY_FILES[c]), questions(c), key, iv);
        }
        write(dir.resolve("cLVpMlTzvkXMH8qG.dat"), chapters(ROAD_CODE), key, iv);
        write(dir.resolve("kFSq6XQnD7VWMLCX.dat"), chapters(ROAD_RULES), key, iv);
        write(dir.resolve("6hdopeP50eRVIYTt.dat"), signs(), key, iv);
    }

    /** Questions of category A, B, C or D (index 0 to 3); ids are unique across the categories. */
    static String questions(int category) {
        List<String> items = new ArrayList<>();
        for (int n = 0; n < QUESTIONS_PER_CATEGORY; n++) {
            Situation s = SITUATIONS[n % SITUATIONS.length];
            long id = (category + 1) * 1000L + n + 1;
            String question = "Întrebarea " + (n + 1) + ": ce trebuie să facă conducătorul " + VEHICLES[category]
                + " care " + s.when() + "?";
            List<String> answers = new ArrayList<>();
            for (int a = 0; a < 3; a++) {
                answers.add(obj("answer", str(capitalize(s.answers()[a])), "isCorrect", String.valueOf(s.correct()[a])));
            }
            List<String> fields = new ArrayList<>(List.of("id", String.valueOf(id), "question", str(question),
                "answers", arr(answers)));
            // every seventh question has a picture, the first of each category among them
            if (n % 7 == 0) {
                fields.add("image");
                fields.add(str("img_question"));
            }
            if (s.explanation() != null) {
                fields.add("explanation");
                fields.add(str(s.explanation()));
            }
            if (s.ref() != null) {
                fields.add("article_ref");
                fields.add(arr(List.of(obj("ids", str(s.ref()), "text", str("Vezi articolul " + s.ref().substring(4) + ".")))));
            }
            items.add(obj(fields.toArray(new String[0])));
        }
        return arr(items);
    }

    /**
     * Three chapters of three articles each. Article ids run on across the chapters (1 to 9), so that a
     * reference "type-chapter-article" names one article.
     */
    static String chapters(int type) {
        String[] names = type == ROAD_CODE
            ? new String[]{"Reguli de început (exemplu)", "Semnale și lumini (exemplu)", "Prioritate și depășire (exemplu)"}
            : new String[]{"Despre vehicule (exemplu)", "Despre conducători (exemplu)", "Despre drum și vreme (exemplu)"};
        String kind = type == ROAD_CODE ? "codului rutier" : "regulamentului";
        List<String> chapters = new ArrayList<>();
        int articleId = 1;
        for (int c = 0; c < names.length; c++) {
            List<String> articles = new ArrayList<>();
            for (int a = 0; a < 3; a++, articleId++) {
                List<String> texts = List.of(
                    str("<b>(1)</b> Text de exemplu al articolului " + articleId + " din capitolul " + (c + 1) + " al " + kind + "."),
                    str("<b>(2)</b> Al doilea alineat: conducătorul circulă prudent și respectă semnalele."));
                articles.add(obj("id", String.valueOf(articleId), "name", str("Articolul " + articleId), "texts", arr(texts)));
            }
            chapters.add(obj("id", String.valueOf(c + 1), "name", str(names[c]), "articles", arr(articles)));
        }
        return arr(chapters);
    }

    /** Three signs of each of the 8 types (SignsActivity's codes), all with the one sign picture. */
    static String signs() {
        String[] types = {"de avertizare", "de prioritate", "de interzicere", "de obligare", "de orientare",
            "de informare", "de informare turistică", "adițional"};
        List<String> signs = new ArrayList<>();
        for (int t = 0; t < types.length; t++) {
            for (int n = 1; n <= 3; n++) {
                signs.add(obj("type", String.valueOf(t + 1), "title", str("Indicator " + types[t] + " " + n),
                    "description", str("Exemplu de indicator " + types[t] + ", numărul " + n + "."), "image", str("img_sign")));
            }
        }
        return arr(signs);
    }

    static void write(Path file, String json, byte[] key, byte[] iv) throws Exception {
        byte[] inner = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String text = Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cipher.doFinal(inner));
        Files.writeString(file, text + "\n", StandardCharsets.US_ASCII);
        System.out.println("wrote " + file);
    }

    static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    static String obj(String... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(str(keyValues[i])).append(':').append(keyValues[i + 1]);
        }
        return sb.append('}').toString();
    }

    static String arr(List<String> values) {
        return "[" + String.join(",", values) + "]";
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                default -> sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
