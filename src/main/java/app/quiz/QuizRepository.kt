/*
 * Loads the quiz content from encrypted asset files: each asset holds Base64 text that decryptFile
 * decodes and decrypts with AES/CBC, with loadQuiz's first argument used as the IV and its second
 * as the key. loadQuiz is the entry point; it fills one DBResult with two legislation chapter
 * lists, the signs grouped by type and one question list for each of categories A to D. Chapters
 * and questions are parsed by hand from org.json arrays, while signs go through Gson. Every call
 * decrypts and parses all files again; only the codec is kept, created lazily on first use.
 */
package app.quiz

import android.content.Context
import app.core.Base64Codec
import app.data.ArticleReference
import app.data.Category
import app.data.DBResult
import app.data.Legislation
import app.data.LegislationType
import app.json.forEachObject
import app.json.getJsonArrayOrNull
import app.json.optStringOrNull
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.core.App
import ro.lorrivik.scoala.models.Answer
import ro.lorrivik.scoala.models.Article
import ro.lorrivik.scoala.models.Chestionar
import ro.lorrivik.scoala.models.Sign

class QuizRepository {
    private val cryptoHelper = lazy { Base64Codec() }

    val crypto
        get() = cryptoHelper.value

    @Throws(IOException::class)
    private fun readAsset(context: Context, fileName: String): String {
        // readLine strips line terminators and nothing is put back, so the lines "ab" and "cd"
        // come back as "abcd".
        val reader = BufferedReader(InputStreamReader(context.assets.open(fileName), "UTF-8"))

        val sb = StringBuilder()
        while (true) {
            val aLine = reader.readLine() ?: break
            sb.append(aLine)
        }
        reader.close()
        return sb.toString()
    }

    // the asset holds the Base64 text of AES/CBC encrypted data
    private fun decryptFile(fileName: String, iv: String, salt: String): String {
        val cryptedBase64 = readAsset(App.instance, fileName)
        val crypted = crypto.decodeBase64(cryptedBase64)

        val inStream = ByteArrayInputStream(crypted)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            .apply {
                // The decoded salt is used directly as the AES key bytes, so it must decode to 16,
                // 24 or 32 bytes or init throws InvalidKeyException.
                val key = SecretKeySpec(crypto.decodeBase64(salt), "AES")
                // The decoded IV must be 16 bytes, the AES block size, or init throws
                // InvalidAlgorithmParameterException.
                val ivSpec = IvParameterSpec(crypto.decodeBase64(iv))
                init(Cipher.DECRYPT_MODE, key, ivSpec)
            }

        // The loop reads in 1024-byte chunks until read returns -1, collecting the whole
        // plaintext; the padding is removed when the stream reaches its end.
        val cipherInputStream = CipherInputStream(inStream, cipher)

        val buff = ByteArray(1024)
        val output = ByteArrayOutputStream()
        while (true) {
            val read = cipherInputStream.read(buff)
            if (read < 0) break
            output.write(buff, 0, read)
        }

        val decoded = crypto.decodeToString(output.toByteArray())
        inStream.close()
        return decoded
    }

    /**
     * Any failing decryption or parse throws out of this method, so a caller never gets a partly
     * filled DBResult.
     */
    fun loadQuiz(first: String, second: String): DBResult {
        val out = DBResult()
        out.roadCode = loadRoadCodeChapters(first, second)
        out.trafficRegulation = loadRoadRulesChapters(first, second)
        out.signs = loadSigns(first, second)
        // questionnaires is a map already held by the new DBResult; entries are written into it,
        // not swapped for a new map.
        out.questionnaires.also { questionnaires ->
            questionnaires[Category.A] =
                parseQuestions(Category.A, "db/Dn4HsBMM8dxbyikZ.dat", first, second)
            questionnaires[Category.B] =
                parseQuestions(Category.B, "db/MOSSl6xvz62267Pd.dat", first, second)
            questionnaires[Category.C] =
                parseQuestions(Category.C, "db/Nl7eFuz947UA7a9B.dat", first, second)
            questionnaires[Category.D] =
                parseQuestions(Category.D, "db/zXrWSLfdLtyKEs6a.dat", first, second)
        }
        return out
    }

    @Throws(JSONException::class)
    private fun decryptJsonArray(fileName: String, iv: String, salt: String): JSONArray {
        // Throws JSONException when the decrypted text is not a JSON array.
        return JSONArray(decryptFile(fileName, iv, salt))
    }

    /**
     * Each array element becomes one Chestionar in file order. The question text, id and answers
     * must be present because the get calls throw on a missing key, while image, explanation and
     * article_ref may be missing and end up null. Both trailing flags start false for every
     * question.
     */
    private fun parseQuestions(
        category: Category,
        fileName: String,
        iv: String,
        salt: String,
    ): List<Chestionar> {
        val data = decryptJsonArray(fileName, iv, salt)
        val qs = ArrayList<Chestionar>()
        for (index in 0 until data.length()) {
            val element = data.getJSONObject(index)
            val question = element.getString("question")
            val image = element.optStringOrNull("image")
            val explanation = element.optStringOrNull("explanation")
            val questionId = element.getLong("id")

            val answers = parseAnswers(element)
            // The question id is passed on so each reference records the question it belongs to.
            val articleRefs = parseArticleRefs(questionId, element)

            qs.add(
                Chestionar(
                    questionId,
                    question,
                    category,
                    answers,
                    image,
                    explanation,
                    articleRefs,
                    false,
                    false,
                )
            )
        }
        return qs
    }

    // "ids" is formatted as legislation type, chapter and article joined by '-'
    @Throws(JSONException::class)
    private fun parseArticleRefs(
        parentId: Long,
        element: JSONObject,
    ): List<ArticleReference>? =
        element.getJsonArrayOrNull("article_ref")?.let {
            val list = ArrayList<ArticleReference>()
            it.forEachObject { json ->
                val text = json.getString("ids")
                val articleInfo = json.getString("text")
                // For example "1-3-12" gives legislation id 1, chapter 3 and article 12; fewer
                // than three parts throws IndexOutOfBoundsException and a non-numeric part throws
                // NumberFormatException.
                val textParts = text.split("-")
                val type = textParts[0].toInt().let { typeId ->
                    LegislationType.values().first {
                        it.id() == typeId
                    }
                }
                val chapter = textParts[1].toInt()
                val article = textParts[2].toInt()
                list.add(
                    ArticleReference(
                        chestionarId = parentId,
                        legislation = type,
                        articleCategoryId = chapter,
                        articleId = article,
                        text = articleInfo,
                    )
                )
            }
            list
        }

    @Throws(JSONException::class)
    private fun parseAnswers(element: JSONObject): List<Answer> {
        val answers = element.getJSONArray("answers")
        val list = ArrayList<Answer>()
        for (index in 0 until answers.length()) {
            val answerParsed = answers.getJSONObject(index)
            val answerText = answerParsed.getString("answer")
            val answerValue = answerParsed.getBoolean("isCorrect")
            val answer = Answer(
                text = answerText,
                isCorrect = answerValue,
                isSelected = false,
            )
            list.add(answer)
        }
        return list
    }

    /**
     * Same parsing as the road rules list; only the asset and the legislation type differ.
     */
    private fun loadRoadCodeChapters(iv: String, salt: String): List<Legislation> {
        return parseChapters(
            LegislationType.ROAD_CODE,
            "db/cLVpMlTzvkXMH8qG.dat",
            iv,
            salt,
        )
    }

    private fun loadRoadRulesChapters(iv: String, salt: String): List<Legislation> {
        return parseChapters(
            LegislationType.ROAD_RULES,
            "db/kFSq6XQnD7VWMLCX.dat",
            iv,
            salt,
        )
    }

    /**
     * Builds one Legislation per chapter object and one Article per nested article, copying each
     * article's texts in order. Every article records the chapter id as legislationId and the
     * legislation type passed in.
     */
    private fun parseChapters(
        legislationType: LegislationType,
        fileName: String,
        iv: String,
        salt: String,
    ): List<Legislation> {
        val list = decryptJsonArray(fileName, iv, salt)
        return ArrayList<Legislation>().also {
            for (index in 0 until list.length()) {
                val element = list.getJSONObject(index)
                val chapterId = element.getInt("id")
                val chapterName = element.getString("name")
                val articlesArray = element.getJSONArray("articles")
                val articles = ArrayList<Article>()
                for (a in 0 until articlesArray.length()) {
                    val articleParsed = articlesArray.getJSONObject(a)
                    val articleId = articleParsed.getInt("id")
                    val articleName = articleParsed.getString("name")
                    val textsArray = articleParsed.getJSONArray("texts")
                    val texts = ArrayList<String>()

                    for (text in 0 until textsArray.length()) {
                        texts.add(textsArray.getString(text))
                    }
                    articles.add(
                        Article(
                            id = articleId,
                            legislationId = chapterId,
                            type = legislationType,
                            name = articleName,
                            texts = texts,
                        )
                    )
                }
                val chapter = Legislation(
                    id = chapterId,
                    type = legislationType,
                    articles = articles,
                    chapter = chapterName,
                    name = App.instance.getString(R.string.txt_chapter, index + 1),
                    chapterAbbreviation = App.instance.getString(R.string.txt_chapter_abbr, index + 1)
                )
                it.add(chapter)
            }
        }
    }

    /**
     * The decrypted JSON is read by Gson into Sign objects, which are grouped by their type value
     * while keeping file order inside each group; each type then maps to its own List copy.
     */
    private fun loadSigns(iv: String, salt: String): HashMap<Any?, List<Sign>> {
        val dbName = "db/6hdopeP50eRVIYTt.dat"
        val map = hashMapOf<Any?, List<Sign>>()
        val data = decryptFile(dbName, iv, salt)
        val signs: List<Sign> =
            Gson()
                .fromJson(data, SignListType().type)

        val helpMap = hashMapOf<Any?, MutableList<Sign>>()
        signs.forEach { item ->
            helpMap.let {
                // On the first sign of a type the lookup is null, null?.isEmpty() is null, and
                // null != false is true, so a list is created; later signs of that type find a
                // non-empty list, isEmpty() is false and the list is reused.
                if (it[item.type]?.isEmpty() != false) {
                    it[item.type] = mutableListOf()
                }

                it[item.type]?.add(item)
            }
        }

        helpMap.forEach { item ->
            map[item.key] = item.value.toList()
        }
        return map
    }

    /**
     * A TypeToken subclass keeps the generic List<Sign> type at runtime so Gson knows the element
     * type, which erasure would hide from a plain List class.
     */
    class SignListType : TypeToken<List<Sign>>() {}
}
