package optimus.voicecalculator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the expression typed or spoken on ActivityCalculator. After every change the primary
 * display shows the expression and the secondary display previews its value, with * and /
 * before + and -. Spaces from voice input are ignored: "5 + 3" previews "8".
 */
public class Calculator {

    private static final String NUMBER = "(\\d+\\.?\\d*|\\.\\d+)";
    private static final String OPERATORS = "+-*/%";

    private final ActivityCalculator activity;
    private String text = "";

    public Calculator(ActivityCalculator activity) {
        this.activity = activity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        activity.displayPrimaryScrollRight(text);
        Double value = value();
        activity.displaySecondary(value == null ? "" : format(value));
    }

    public void digit(char d) {
        setText(text + d);
    }

    /**
     * Appends op after a number; an operator right after another replaces it, and on an empty
     * expression nothing happens.
     */
    public void numOpNum(char op) {
        if (text.isEmpty()) {
            return;
        }
        if (OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0) {
            setText(text.substring(0, text.length() - 1) + op);
        } else {
            setText(text + op);
        }
    }

    /**
     * Adds "." only when the number being typed has none.
     */
    public void decimal() {
        String[] numbers = text.split("[-+*/%]", -1);
        if (!numbers[numbers.length - 1].contains(".")) {
            setText(text + ".");
        }
    }

    public void delete() {
        if (!text.isEmpty()) {
            setText(text.substring(0, text.length() - 1));
        }
    }

    /**
     * Replaces the expression with its value, scrolled left; one with no value stays.
     */
    public void equal() {
        Double value = value();
        if (value != null) {
            text = format(value);
            activity.displayPrimaryScrollLeft(text);
            activity.displaySecondary("");
        }
    }

    /**
     * The value of the expression, or null when it has none: empty, ending in an operator, or
     * holding "%" or words.
     */
    private Double value() {
        String s = text.replaceAll("\\s", "");
        if (!s.matches("-?" + NUMBER + "([-+*/]" + NUMBER + ")*")) {
            return null;
        }
        double sum = 0, term = 0;
        Matcher m = Pattern.compile("([-+*/]?)" + NUMBER).matcher(s);
        while (m.find()) {
            double number = Double.parseDouble(m.group(2));
            switch (m.group(1)) {
                case "*": term *= number; break;
                case "/": term /= number; break;
                case "-": sum += term; term = -number; break;
                default: sum += term; term = number;
            }
        }
        return sum + term;
    }

    //a whole value shows without ".0"
    private static String format(double value) {
        return String.valueOf(value).replaceAll("\\.0$", "");
    }
}
