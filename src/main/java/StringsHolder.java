/**
 * Every text the screens show, for language 0 (English) or 1 (Vietnamese). loadStrings points the
 * fields at the chosen language; BellScreen compares prompts by reference, so it is handed these
 * very objects.
 */
public final class StringsHolder {
    static int language;
    /**
     * Main menu in MenuScreen.activateItem's order, then the settings menu (prefixes to which
     * on/off and the language name are appended) and the resume menu.
     */
    static String[][] menuItems;
    static final int settingsMenuIndex = 1;
    static final int resumeMenuIndex = 2;
    /**
     * Title, body pairs; bodies are broken to fit 120 px.
     */
    static String[] helpPages;
    static String helpText;
    static String soundPrompt;
    static String exitPrompt;
    static String yesLabel;
    static String noLabel;
    static String nextLabel;
    static String backLabel;
    static String onLabel;
    static String offLabel;
    static final String[] languageNames = {"English", "Tiếng Việt"};

    private static final String[][][] MENUS = {
        {
            {"New game", "High scores", "Settings", "Help", "More games", "Exit"},
            {"Music: ", "Vibration: ", "Language: ", "Save & back"},
            {"Continue", "Shuffle", "End game"}
        }, {
            {"Chơi mới", "Điểm cao", "Cài đặt", "Hướng dẫn", "Trò chơi khác", "Thoát"},
            {"Nhạc: ", "Rung: ", "Ngôn ngữ: ", "Lưu & trở về"},
            {"Tiếp tục", "Trộn", "Kết thúc"}
        }
    };
    private static final String[][] HELP = {
        {
            "RULES", "Join two equal tiles\nwith a line through\nempty cells that has\nat most two turns.",
            "SCORE", "A pair scores the\ndistance between its\ntiles. Clear the\nboard before the\ntime runs out.",
            "KEYS", "2 4 6 8: move\n5: pick a tile\nLeft soft key: menu\nShuffle costs a\ntenth of the score."
        }, {
            "LUẬT CHƠI", "Nối hai ô giống nhau\nbằng đường qua các\nô trống, gấp khúc\ntối đa hai lần.",
            "ĐIỂM", "Mỗi cặp được cộng\nkhoảng cách giữa\nhai ô. Xóa hết bàn\ntrước khi hết giờ.",
            "PHÍM", "2 4 6 8: di chuyển\n5: chọn ô\nPhím mềm trái: menu\nTrộn mất một phần\nmười số điểm."
        }
    };
    /**
     * helpText, soundPrompt, exitPrompt, yes, no, next, back, on, off.
     */
    private static final String[][] TEXTS = {
        {"Join equal tiles with at most two turns before the time runs out", "Play with\nsound?",
            "Exit the\ngame?", "Yes", "No", "Next", "Back", "On", "Off"},
        {"Nối các ô giống nhau, gấp khúc tối đa hai lần, trước khi hết giờ", "Chơi có\nâm thanh?",
            "Thoát khỏi\ntrò chơi?", "Có", "Không", "Tiếp", "Trở về", "Bật", "Tắt"}
    };

    static void loadStrings() {
        String[] texts = TEXTS[language];
        menuItems = MENUS[language];
        helpPages = HELP[language];
        helpText = texts[0];
        soundPrompt = texts[1];
        exitPrompt = texts[2];
        yesLabel = texts[3];
        noLabel = texts[4];
        nextLabel = texts[5];
        backLabel = texts[6];
        onLabel = texts[7];
        offLabel = texts[8];
    }
}
