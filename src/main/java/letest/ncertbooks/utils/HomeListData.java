/*
 * Holds static lookup tables for the home screen, keyed by integer category ids. textBooksData
 * maps a parent id to an ordered map of child id to class label. publisherModels maps a home entry
 * id to the PublisherModel that supplies its title, icon and background. homeIdsArrayList gives
 * the order of the home entries. Each table is built by an add method and read through a getter;
 * the two map getters build only when their map is empty, while the list getter rebuilds on every
 * call, and all of this state is static and shared.
 */
package letest.ncertbooks.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import letest.ncertbooks.model.PublisherModel;

import telangana.board.textbooks.R;

public class HomeListData {

    /**
     * Category ids used as textBooksData keys; some of them also key publisherModels and appear in
     * the home id list.
     */
    public static final int SYLLABUS = 14011;
    public static final int MODEL_PAPERS = 14074;
    public static final int SOLUTION_ID = 16583;
    public static final int IMPORTANT_QUESTION = 25554;
    public static final int REVISION_NOTES = 25543;

    /**
     * A single shared instance. getHomeIdsArrayList clears and refills it in place, so a reference
     * obtained earlier sees the new contents.
     */
    private static ArrayList<Integer> homeIdsArrayList = new ArrayList<>();
    /**
     * Public mutable ids that start at 0; nothing in this class assigns them.
     */
    public static int BOARD_10_CAT_ID = 0, BOARD_12_CAT_ID = 0;

    private static HashMap<Integer, Boolean> isSubjectshow = new HashMap<>();

    /**
     * These are public and non-final, so a reassignment before addHomeIdsArrayList or
     * addInitHomeListDataHasMap changes which ids those methods store.
     */
    public static int URDU_21_22 = 29638;
    public static int English_21_22 = 29612;
    public static int HINDI_21_22 = 29627;
    public static int TELUGU_21_22 = 29544;

    private static int URDU = 2142;
    private static int English_Medium_Books = 2120;
    private static int HINDI = 2131;
    private static int Telugu = 903;
    /**
     * Taken from Constants when the class initialises. The same value keys the English NCERT class
     * list, its home entry and its publisher model.
     */
    private static int English_NCERT_Books = Constants.ENGLISH_NCERT_BOOKS_2022_2023;
    private static int Hindi_NCERT_Books = Constants.HINDI_NCERT_BOOKS_2022_2023;
    private static int Urdu_NCERT_Books = Constants.URDU_NCERT_BOOKS_2022_2023;

    private static HashMap<Integer, PublisherModel> publisherModels;
    private static HashMap<Integer, LinkedHashMap<Integer, String>> textBooksData = new HashMap<>();

    public static void addAllClassesData() {
        // Cleared first so that a rebuild replaces the earlier contents rather than merging with
        // them. A key put later in this method overwrites any equal key put earlier, including one
        // stored by the call below.
        textBooksData.clear();
        LinkedHashMap<Integer, String> tempData;

//        Telugu Book Data
        tempData = new LinkedHashMap<>();
        // Telugu medium classes run from Class X down to Class I, with child ids 986 to 995 in
        // that order.
        tempData.put(986, "Class X");
        tempData.put(987, "Class IX");
        tempData.put(988, "Class VIII");
        tempData.put(989, "Class VII");
        tempData.put(990, "Class VI");
        tempData.put(991, "Class V");
        tempData.put(992, "Class IV");
        tempData.put(993, "Class III");
        tempData.put(994, "Class II");
        tempData.put(995, "Class I");
        textBooksData.put(Telugu, tempData);

        // Receives the same map in the middle of the build. Anything it stores under a key that is
        // also used after this line is replaced by the entry put here.
        SolutionsListData.getAllClassesData(textBooksData);

//        Text Solution (Solution Paper)
        tempData = new LinkedHashMap<>();
        tempData.put(16584, "Class X");
        tempData.put(16585, "Class IX");
        // SOLUTION_ID and REVISION_NOTES key class lists here but are not added to
        // homeIdsArrayList or publisherModels in this class.
        textBooksData.put(SOLUTION_ID, tempData);

//        Syllabus
        tempData = new LinkedHashMap<>();
        tempData.put(14012, "Class X");
        tempData.put(25150, "Class XII");
        textBooksData.put(SYLLABUS, tempData);

//        Model papers
        tempData = new LinkedHashMap<>();
        tempData.put(14075, "Class X");
        tempData.put(14076, "Class XII");
        textBooksData.put(MODEL_PAPERS, tempData);

//        Important Question
        tempData = new LinkedHashMap<>();
        tempData.put(25555, "Class X");
        textBooksData.put(IMPORTANT_QUESTION, tempData);

//        Revision Notes
        tempData = new LinkedHashMap<>();
        tempData.put(25544, "Class X");
        textBooksData.put(REVISION_NOTES, tempData);

//        English Medium Books
        tempData = new LinkedHashMap<>();
        // As a worked lookup, getHomeAllData().get(2120) returns this map, iterating from 2121
        // Class X through 2130 Class I.
        tempData.put(2121, "Class X");
        tempData.put(2122, "Class IX");
        tempData.put(2123, "Class VIII");
        tempData.put(2124, "Class VII");
        tempData.put(2125, "Class VI");
        tempData.put(2126, "Class V");
        tempData.put(2127, "Class IV");
        tempData.put(2128, "Class III");
        tempData.put(2129, "Class II");
        tempData.put(2130, "Class I");
        textBooksData.put(English_Medium_Books, tempData);

//        URDU_MEDIUM Book Data
        tempData = new LinkedHashMap<>();
        tempData.put(2143, "Class X");
        tempData.put(2144, "Class IX");
        tempData.put(2145, "Class VIII");
        tempData.put(2146, "Class VII");
        tempData.put(2147, "Class VI");
        tempData.put(2148, "Class V");
        tempData.put(2149, "Class IV");
        tempData.put(2150, "Class III");
        tempData.put(2151, "Class II");
        tempData.put(2152, "Class I");
        textBooksData.put(URDU, tempData);

//        HINDI_MEDIUM Book Data
        tempData = new LinkedHashMap<>();
        tempData.put(2132, "Class X");
        tempData.put(2133, "Class IX");
        tempData.put(2134, "Class VIII");
        tempData.put(2135, "Class VII");
        tempData.put(2136, "Class VI");
        tempData.put(2137, "Class V");
        tempData.put(2138, "Class IV");
        tempData.put(2139, "Class III");
        tempData.put(2140, "Class II");
        tempData.put(2141, "Class I");
        textBooksData.put(HINDI, tempData);

//        English NCERT Books
        tempData = new LinkedHashMap<>();
        // The NCERT book lists add Class XII and XI above Class X, so each holds twelve entries
        // instead of ten.
        tempData.put(8394, "Class XII");
        tempData.put(8395, "Class XI");
        tempData.put(8396, "Class X");
        tempData.put(8397, "Class IX");
        tempData.put(8398, "Class VIII");
        tempData.put(8399, "Class VII");
        tempData.put(8400, "Class VI");
        tempData.put(8401, "Class V");
        tempData.put(8402, "Class IV");
        tempData.put(8403, "Class III");
        tempData.put(8404, "Class II");
        tempData.put(8405, "Class I");
        textBooksData.put(English_NCERT_Books, tempData);

//        Hindi NCERT Books
        tempData = new LinkedHashMap<>();
        tempData.put(8407, "Class XII");
        tempData.put(8408, "Class XI");
        tempData.put(8409, "Class X");
        tempData.put(8410, "Class IX");
        tempData.put(8411, "Class VIII");
        tempData.put(8412, "Class VII");
        tempData.put(8413, "Class VI");
        tempData.put(8414, "Class V");
        tempData.put(8415, "Class IV");
        tempData.put(8416, "Class III");
        tempData.put(8417, "Class II");
        tempData.put(8418, "Class I");
        textBooksData.put(Hindi_NCERT_Books, tempData);

//        Urdu NCERT Books
        tempData = new LinkedHashMap<>();
        tempData.put(8420, "Class XII");
        tempData.put(8421, "Class XI");
        tempData.put(8422, "Class X");
        tempData.put(8423, "Class IX");
        tempData.put(8424, "Class VIII");
        tempData.put(8425, "Class VII");
        tempData.put(8426, "Class VI");
        tempData.put(8427, "Class V");
        tempData.put(8428, "Class IV");
        tempData.put(8429, "Class III");
        tempData.put(8430, "Class II");
        tempData.put(8431, "Class I");
        textBooksData.put(Urdu_NCERT_Books, tempData);

//        NCERT Solutions
        tempData = new LinkedHashMap<>();
        tempData.put(506, "Class XII");
        tempData.put(507, "Class XI");
        tempData.put(508, "Class X");
        tempData.put(509, "Class IX");
        tempData.put(510, "Class VIII");
        tempData.put(511, "Class VII");
        tempData.put(512, "Class VI");
        tempData.put(513, "Class V");
        tempData.put(514, "Class IV");
        tempData.put(515, "Class III");
        tempData.put(516, "Class II");
        tempData.put(517, "Class I");
        // This parent uses the literal id 505, the same id given to the NCERT Solution publisher
        // model and to the home list.
        textBooksData.put(505, tempData);

//        Daily update categories
        tempData = new LinkedHashMap<>();
        // Labels here use digits rather than Roman numerals, and the last entry is not a class.
        tempData.put(27124, "Class 12");
        tempData.put(27125, "Class 11");
        tempData.put(27126, "Class 10");
        tempData.put(27127, "Class 9");
        tempData.put(27128, "Class 8");
        tempData.put(27129, "Class 7");
        tempData.put(27130, "Class 6");
        tempData.put(27131, "Miscellaneous");
        // Integer.parseInt throws NumberFormatException when the string is not a plain decimal
        // integer. Because this runs last, every entry above is already in the map when that
        // happens.
        textBooksData.put(Integer.parseInt(SupportUtil.getDailyUpdateIds()), tempData);
    }

    public static void addHomeIdsArrayList() {
        // Clearing first keeps repeated calls from appending duplicates. The order that follows
        // (new mediums, then older mediums, then papers and the NCERT entries) is the order
        // getHomeIdsArrayList returns.
        homeIdsArrayList.clear();
        homeIdsArrayList.add(URDU_21_22);
        homeIdsArrayList.add(HINDI_21_22);
        homeIdsArrayList.add(English_21_22);
        homeIdsArrayList.add(TELUGU_21_22);

        homeIdsArrayList.add(URDU);
        homeIdsArrayList.add(HINDI);
        homeIdsArrayList.add(English_Medium_Books);
        homeIdsArrayList.add(Telugu);
        homeIdsArrayList.add(SYLLABUS);
        homeIdsArrayList.add(MODEL_PAPERS);
        // A literal id with no named constant; it matches the Previous Year Paper entry in
        // addInitHomeListDataHasMap.
        homeIdsArrayList.add(25524);
        homeIdsArrayList.add(IMPORTANT_QUESTION);
        homeIdsArrayList.add(English_NCERT_Books);
        homeIdsArrayList.add(Hindi_NCERT_Books);
        homeIdsArrayList.add(Urdu_NCERT_Books);
        homeIdsArrayList.add(505);
    }

    public static void addInitHomeListDataHasMap() {
        // A fresh map is created on each call, so a rebuild discards the models from any earlier
        // call.
        publisherModels = new HashMap<>();

        PublisherModel publisherModel;

        // Each model is stored under the same id it is constructed with.
        publisherModel = new PublisherModel(URDU_21_22, "Urdu(اُردُو) Medium New", R.drawable.urdu,
                R.drawable.urdu_textbook_list_background, false);
        publisherModels.put(URDU_21_22, publisherModel);

        publisherModel = new PublisherModel(English_21_22, "English Medium New",
                gk.mokerlib.paid.R.drawable.english, R.drawable.english_textbook_list_background, false);
        publisherModels.put(English_21_22, publisherModel);

        publisherModel = new PublisherModel(HINDI_21_22, "Hindi Medium New", R.drawable.hindi,
                R.drawable.hindi_textbook_list_background, false);
        publisherModels.put(HINDI_21_22, publisherModel);

        publisherModel = new PublisherModel(TELUGU_21_22, "Telugu(తెలుగు) Medium New", R.drawable.telugu,
                R.drawable.telugu_textbook_list_background, false);
        publisherModels.put(TELUGU_21_22, publisherModel);

        publisherModel = new PublisherModel(URDU, "Urdu(اُردُو) Medium", R.drawable.urdu,
                R.drawable.urdu_textbook_list_background, false);
        publisherModels.put(URDU, publisherModel);

        publisherModel = new PublisherModel(English_Medium_Books, "English Medium",
                gk.mokerlib.paid.R.drawable.english, R.drawable.english_textbook_list_background, false);
        publisherModels.put(English_Medium_Books, publisherModel);

        publisherModel = new PublisherModel(HINDI, "Hindi Medium", R.drawable.hindi,
                R.drawable.hindi_textbook_list_background, false);
        publisherModels.put(HINDI, publisherModel);

        publisherModel = new PublisherModel(Telugu, "Telugu(తెలుగు) Medium", R.drawable.telugu,
                R.drawable.telugu_textbook_list_background, false);
        publisherModels.put(Telugu, publisherModel);

        publisherModel = new PublisherModel(SYLLABUS, "Syllabus",
                R.drawable.syllabus, R.drawable.hindi_textbook_list_background, false);
        publisherModels.put(SYLLABUS, publisherModel);

        publisherModel = new PublisherModel(25524, "Previous Year Paper",
                R.drawable.pyp, R.drawable.tamil_textbook_list_background, false);
        publisherModels.put(25524, publisherModel);

        publisherModel = new PublisherModel(MODEL_PAPERS, "Model Papers",
                R.drawable.model_paper, R.drawable.telugu_textbook_list_background, false);
        publisherModels.put(MODEL_PAPERS, publisherModel);

        publisherModel = new PublisherModel(IMPORTANT_QUESTION, "Important Question",
                gk.mokerlib.paid.R.drawable.english, R.drawable.english_textbook_list_background, false);
        publisherModels.put(IMPORTANT_QUESTION, publisherModel);

        publisherModel = new PublisherModel(English_NCERT_Books, "English NCERT Books",
                R.drawable.ncert_english, R.drawable.ncert_english_textbook, false);
        publisherModels.put(English_NCERT_Books, publisherModel);


        publisherModel = new PublisherModel(Hindi_NCERT_Books, "Hindi NCERT Books", R.drawable.ncert_hindi,
                R.drawable.ncert_hindi_textbook, false);
        publisherModels.put(Hindi_NCERT_Books, publisherModel);

        publisherModel = new PublisherModel(Urdu_NCERT_Books, "Urdu NCERT Books", R.drawable.ncert_urdu,
                R.drawable.ncert_urdu_textbook, false);
        publisherModels.put(Urdu_NCERT_Books, publisherModel);

        publisherModel = new PublisherModel(505, "NCERT Solution",
                gk.mokerlib.paid.R.drawable.english, R.drawable.english_textbook_list_background, true);
        publisherModels.put(505, publisherModel);
    }

    /**
     * Returns a new empty map on every call; nothing in this class fills it.
     */
    public static HashMap<Integer, ArrayList<PublisherModel>> getChapterWiseData() {
        return new HashMap<>();
    }

    public static HashMap<Integer, PublisherModel> getFullHomedata() {
        // Builds lazily: a null or empty map triggers addInitHomeListDataHasMap, so the first
        // caller pays the build cost and later callers get the same instance.
        if (publisherModels == null || publisherModels.size() == 0) {
            addInitHomeListDataHasMap();
        }
        return publisherModels;
    }

    public static HashMap<Integer, LinkedHashMap<Integer, String>> getHomeAllData() {
        // Lazy like getFullHomedata, but it checks only for emptiness, since textBooksData is
        // created when the class loads.
        if (textBooksData.size() == 0)
            addAllClassesData();
        return textBooksData;
    }

    public static ArrayList<Integer> getHomeIdsArrayList() {
        // Rebuilt on every call, unlike the two map getters, so any changes to the public id
        // fields since the last call are picked up.
        addHomeIdsArrayList();
        return homeIdsArrayList;
    }
}
