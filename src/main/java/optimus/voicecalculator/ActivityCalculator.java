/*
 * Runs a calculator screen that takes input from keypad buttons and from speech recognition. A
 * Calculator object owns the expression text, and DBHelper stores "expression = result" history
 * rows under the name "STANDARD". Keys forward digits and operators to the Calculator, while the
 * equals and percent keys parse percentage expressions from the primary display themselves and
 * write the result straight to the secondary display. A mic tap creates a SpeechRecognizer and
 * launches the recognition activity; onActivityResult turns the spoken words into digits and
 * operators using the word lists, then starts a new expression or extends the last result. Parsing
 * state such as baseValue, percentValue, percentString and prim lives in shared fields that every
 * handler reuses, and the calculator text survives recreation through the "text" bundle key.
 */
package optimus.voicecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The nested listener classes read this instance's fields both directly and through their stored
 * activity reference, and both routes reach the same object.
 */
public class ActivityCalculator extends AppCompatActivity {

    static String lastCalcName;
    /**
     * Assigned near the end of onCreate, after the click listeners that use it are attached; this
     * works because they only dereference it when clicked.
     */
    private Calculator calculator;
    /**
     * Its length picks the voice branch in onActivityResult, and its text is what the equals and
     * percent keys parse.
     */
    private TextView displayPrimary;
    /**
     * Percentage results from the equals and percent keys are written here directly instead of
     * going through the calculator.
     */
    private TextView displaySecondary;
    /**
     * Every insert uses the name "STANDARD", the same value HistoryClickListener passes to
     * ActivityHistory as calcName.
     */
    private DBHelper dbHelper;
    BaseInputConnection inputConnection;
    public String id;

    //Speech Recognition variables
    RecognitionListener speechListener;
    /**
     * Replaced on each mic tap and torn down in onActivityResult; if a result arrives before any
     * tap it is null, and the try block there absorbs the resulting exception.
     */
    SpeechRecognizer speechRecognizer;
    /**
     * Holds the hypotheses returned by the recognition activity.
     */
    ArrayList<String> speechResults;
    /**
     * One intent serves twice: it is passed to startListening and also launched with
     * startActivityForResult.
     */
    Intent speechIntent;

    //spoken word variants mapped to numbers
    private ArrayList<String> eight = new ArrayList<>(Arrays.asList("ate", "wait", "eight"));
    /**
     * Each list is tested with exact, case-sensitive contains against single space-separated
     * words, so "Five" would not match; the second "sai" changes nothing.
     */
    private ArrayList<String> five = new ArrayList<>(Arrays.asList("pi", "fi","spy","sigh","sai","high", "five", "fight","i","sai"));
    private ArrayList<String> six=new ArrayList<>(Arrays.asList("sex","six","fix","fax","sucks","thicks"));
    private ArrayList<String> one = new ArrayList<>(Arrays.asList("want", "won"));
    private ArrayList<String> two=new ArrayList<>(Arrays.asList("to","two","too","shoe","shoes","who"));
    private ArrayList<String> three = new ArrayList<>(Arrays.asList("three", "tree","free","sri","re"));
    private ArrayList<String> four = new ArrayList<>(Arrays.asList("for", "four","her","far","or"));
    /**
     * A word here becomes "10", and because the replacement is substring-based, a spoken "n" turns
     * every letter n in the text into 10.
     */
    private ArrayList<String> ten=new ArrayList<>(Arrays.asList("n", "ten","dan","Van","ben","and","pen","can"));
    private ArrayList<String> thirty=new ArrayList<>(Arrays.asList("Turkey", "thirty"));
    /**
     * Matched words become "00" with the preceding space kept, so "5 hundred" yields "5 00"; only
     * the lac, million and billion replacements close that gap.
     */
    private ArrayList<String> hundred=new ArrayList<>(Arrays.asList("hundred", "Android"));
    /**
     * Same as hundred with "000": "2 thousand" yields "2 000".
     */
    private ArrayList<String> thousand=new ArrayList<>(Arrays.asList("thousand", "Heusen"));
    /**
     * "x" is also in multiply, which is tested first for the same word, so all of its occurrences
     * are already "*" by the time this list is checked.
     */
    private ArrayList<String> lac=new ArrayList<>(Arrays.asList("lac", "lacs","lex","lakhs","likes","lake","luck","x","lap","lab","lock"));
    /**
     * Both words give seven zeros through the same space-closing step as lac.
     */
    private ArrayList<String> million=new ArrayList<>(Arrays.asList("million", "crore"));
    private ArrayList<String> billion=new ArrayList<>(Arrays.asList("billion"));
    /**
     * A matched word becomes "%", which sends the text into the percentage branches of
     * onActivityResult.
     */
    private ArrayList<String> percent=new ArrayList<>(Arrays.asList("%", "percent","percentage","version","person"));
    private ArrayList<String> bracket=new ArrayList<>(Arrays.asList("bracket", "breakup","jacket","packet","brace","bless","dress"));
    private ArrayList<String> plus=new ArrayList<>(Arrays.asList("plus","place","press","ps2","phase","less","bless","pulse","flush","flash"));
    private ArrayList<String> minus=new ArrayList<>(Arrays.asList("minus"));
    /**
     * Includes "by", so "10 by 2" becomes "10 * 2".
     */
    private ArrayList<String> multiply=new ArrayList<>(Arrays.asList("into","multiply", "multiplication","multiplied","x","X","times","time","*","by","byte","buy"));
    /**
     * Includes "of", so "10 of 2" becomes "10 / 2".
     */
    private ArrayList<String> divide=new ArrayList<>(Arrays.asList("divided","of","/*","wide","divide","device"));

    //to store operators in string format
    private ArrayList<String> operators=new ArrayList<>(Arrays.asList("+","-","*","/","^","!","%"));

    //to check the % operator is there or not
    private int perc_check=0;
    //primary and secondary text identifier
    private String primary_text;
    private CharSequence secondary_text;
    private String perc_primary_text;
    //required perc string part
    private String percentString;
    //base and percent operands as number values
    private double baseValue,percentValue;
    //to get calculated result
    private String resultString;
    //secondary text joined with the spoken expression
    private  String final_total;
    private String text="";
    private String strippedString,prim_str;
    private int brack_pos;
    private String firstWord;
    private String expression="";

    //to manage voice state
    int voiceState = 0;

    //default shared preferences
    SharedPreferences preferences;

    /**
     * Counts every occurrence of c, the same total as countOccurrences. The last-character test
     * adds nothing beyond the plain match. Example: countCharOfString('*',
     * "2*3*4") is 2.
     */
    public static int countCharOfString(char c,String s)
    {
        int counter = 0;

        for(int i=0;i<s.length();i++) {
            char z = s.charAt(i);
            if (i == s.length() - 1 && z != '"') {
                if (z == c) {
                    counter += 1;
                }
            }
            else if (z == c) {
                counter += 1;
            }
        }
        return counter;
    }

    /**
     * A linear scan counting exact char matches; an empty haystack returns 0.
     */
    public static int countOccurrences(String haystack, char needle){
        int count = 0;
        for (int i=0; i < haystack.length(); i++){
            if (haystack.charAt(i) == needle){
                count++ ;
            }
        }
        return count;
    }

    private String formatToDisplayMode(String unformattedString){
        return unformattedString
                .replace("n ", "ln(").replace("l ", "log(")
                .replace("\u221a ", "\u221a(").replace("s ", "sin(")
                .replace("c ", "cos(").replace("t ", "tan(").replace(" ", "").replace("\u221e", "Infinity")
                .replace("NaN", "Undefined");
    }
   //logic to calculate percentage


    public double Percentage(double val1,double val2,char key){
        // val2 is a percentage of val1: with val1 200 and val2 10, '/' gives 2000, '*' gives 20,
        // '+' gives 220 and '-' gives 180. A val2 of 0 makes '/' Infinity, and any other key
        // returns 0.
        if(key=='/'){
            return (val1*100/val2);
        }
        else if(key=='*'){
            return (val1*val2)/100.0;
        }
        else if(key=='+'){
            return val1+(val1*val2)/100.0;
        }
        else if(key=='-'){
            return val1-(val1*val2)/100.0;
        }
        return 0;
    }
    /**
     * Integer overload: the division truncates, so Percentage(7, 3) is 700 / 3 = 233, and a pval
     * of 0 throws ArithmeticException instead of giving Infinity like the double version.
     */
    public int Percentage(int pnum,int pval){
        return (pnum*100/pval);
    }

    //scrolling display scroll to the leftend
    public void displayPrimaryScrollLeft(String expr) {
        // The listener removes itself on its first layout pass, so the scroll runs once, after the
        // new text has been measured; scrolling straight away would use the previous content
        // width.
        displayPrimary.setText(formatToDisplayMode(expr));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        displayScroll.fullScroll(View.FOCUS_LEFT);
                    }
                });
    }
    //srolling text to the right way
    public void displayPrimaryScrollRight(String expr) {
        // Same one-shot pattern as the left variant, ending at the right edge so the latest
        // characters stay in view.
        displayPrimary.setText(formatToDisplayMode(expr));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        displayScroll.fullScroll(View.FOCUS_RIGHT);
                    }
                });

    }

    //update secondary text
    public void displaySecondary(String expr) {
        // The text passes through formatToDisplayMode first, so spaces vanish and prefixes such as
        // "c " appear as "cos(".
        displaySecondary.setText(formatToDisplayMode(expr));
    }

    /**
     * Reads the expression from the calculator; onResume and onSaveInstanceState rely on it.
     */
    public String getText(){
        return calculator.getText();
    }

    /**
     * True when any ASCII letter remains; after word mapping this means some spoken word matched
     * no list. Example: "2 + 3" gives false, "2 + seven" gives true.
     */
    public  boolean isAlpha(String s) {
        return s.matches(".*[a-zA-Z]+.*");
    }

    ScrollView displayScroll;
    TextView clearButton;
    TextView clearAllButton;
    ImageView micButton;
    /**
     * The launch in VoiceClickListener and the check in onActivityResult both use this value.
     */
    int speechRequestCode = 1;
    /**
     * Shared by the equals and percent listeners; each overwrites it from the primary display
     * before parsing.
     */
    private String prim;

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops and releases the recognizer started by VoiceClickListener. Any exception is
        // ignored so the returned result is still processed.
        try{
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }catch (Exception e){
        }
        // check the result code
        if (speechRequestCode == requestCode && resultCode == RESULT_OK)
        {
            speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first hypothesis is mapped and used.
            String voiceWholeText = speechResults.get(0);
            // Splitting on a single space gives the words to match; the replacements act on
            // voiceWholeText, so this list keeps the original words.
            ArrayList<String> voiceTextWords = new ArrayList<>(Arrays.asList(voiceWholeText.split(" ")));


            // For each word, every list is tested in turn, and String.replace swaps every
            // substring occurrence in the whole text, not only that word, so later words may
            // already have been altered. Example: "want plus to" becomes "1 plus to", then "1 +
            // to", then "1 + 2".
            for (int i=0; i<voiceTextWords.size();i++){
                if(one.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "1");
                if(two.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "2");
                if(three.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "3");
                if(four.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "4");
                if(five.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "5");
                if(six.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "6");
                if(eight.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "8");
                if(ten.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "10");
                if(plus.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "+");
                if(minus.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "-");
                if(multiply.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "*");
                if(divide.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "/");
                if(hundred.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "00");
                if(thousand.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "000");
                // The inserted leading space leaves two spaces after the number, and the regex
                // removes exactly that pair between word boundaries, joining the zeros on.
                // Example: "5 lakhs" becomes "5  00000", then "500000".
                if(lac.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), " 00000").replaceAll("\\s*\\b " + " \\b\\s*", "");
                if(million.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), " 0000000").replaceAll("\\s*\\b " + " \\b\\s*", "");
                if(billion.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), " 000000000").replaceAll("\\s*\\b " + " \\b\\s*", "");
                if(thirty.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "30");
                if(percent.contains(voiceTextWords.get(i))) voiceWholeText = voiceWholeText.replace(voiceTextWords.get(i), "%");
            }

            // A remaining letter means the text is not only numbers and operators, so the user is
            // asked to retry and nothing else changes.
            if(isAlpha(voiceWholeText)){
                Toast.makeText(this,"Didn't get voice try again",Toast.LENGTH_LONG).show();
            } else {
                // An empty primary display starts a new expression. A non-empty primary with a
                // non-empty secondary extends the last result. A non-empty primary with an empty
                // secondary matches neither branch, and the spoken text is dropped. A percentage
                // whose operands are not plain numbers shows "Error...".
                try {
                    if (displayPrimary.length() == 0) {
                        prim_str = voiceWholeText;

                        //code for percentage

                        if (prim_str.contains("%")) {
                            // Only the first operator found in the order *, +, -, / is tried, and only
                            // when it occurs exactly once; otherwise nothing is set. The part before
                            // the operator and the part between it and "%" must be plain numbers,
                            // with "%" after the operator, or "Error..." is shown. A leading "-" is
                            // the sign of the base. Example: "200 * 10%" gives base 200, value 10,
                            // and Percentage(200, 10, '*') = 200 * 10 / 100.0 = 20.0.
                            if (prim_str.contains("*")) {
                                // The count is taken on the raw text, but the operands are cut
                                // from the whitespace-free copy so recognition spacing stays out
                                // of them.
                                if (countCharOfString('*', prim_str) == 1) {
                                    strippedString = prim_str.replaceAll("\\s", "");
                                    CharSequence baseString = strippedString.substring(0, strippedString.indexOf('*'));
                                    percentString = strippedString.substring(strippedString.indexOf("*") + 1, strippedString.indexOf("%"));

                                    if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                        baseValue = Double.valueOf(baseString.toString());
                                        percentValue = Double.valueOf(percentString.toString());
                                        resultString = String.valueOf(Percentage(baseValue, percentValue, '*'));
                                        perc_primary_text = baseString.toString();
                                        calculator.setText(resultString.toString());
                                        // Runs after calculator.setText, so the primary display
                                        // ends up showing the spoken expression whatever that call
                                        // put there.
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (prim_str.contains("+")) {
                                if (countCharOfString('+', prim_str) == 1) {
                                    strippedString = prim_str.replaceAll("\\s", "");
                                    CharSequence baseString = strippedString.substring(0, strippedString.indexOf('+'));
                                    percentString = strippedString.substring(strippedString.indexOf("+") + 1, strippedString.indexOf("%"));

                                    if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                        baseValue = Double.valueOf(baseString.toString());
                                        percentValue = Double.valueOf(percentString.toString());
                                        resultString = String.valueOf(Percentage(baseValue, percentValue, '+'));
                                        perc_primary_text = baseString.toString();
                                        calculator.setText(resultString.toString());
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (prim_str.indexOf('-', 1) > 0) {
                                // Counting from index 1 skips a leading sign. Example: "-50 - 10%"
                                // strips to "-50-10%", splits at index 3 into "-50" and "10", and
                                // Percentage gives -50 - (-500 / 100.0) = -45.0.
                                if (countCharOfString('-', prim_str.substring(1)) == 1) {
                                    strippedString = prim_str.replaceAll("\\s", "");
                                    CharSequence baseString = strippedString.substring(0, strippedString.indexOf('-', 1));
                                    percentString = strippedString.substring(strippedString.indexOf('-', 1) + 1, strippedString.indexOf("%"));

                                    if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                        baseValue = Double.valueOf(baseString.toString());
                                        percentValue = Double.valueOf(percentString.toString());
                                        resultString = String.valueOf(Percentage(baseValue, percentValue, '-'));
                                        perc_primary_text = baseString.toString();
                                        calculator.setText(resultString.toString());
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (prim_str.contains("/")) {
                                if (countCharOfString('/', prim_str) == 1) {
                                    strippedString = prim_str.replaceAll("\\s", "");
                                    CharSequence baseString = strippedString.substring(0, strippedString.indexOf('/'));
                                    percentString = strippedString.substring(strippedString.indexOf("/") + 1, strippedString.indexOf("%"));

                                    if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                        baseValue = Double.valueOf(baseString.toString());
                                        percentValue = Double.valueOf(percentString.toString());
                                        double result = Percentage(baseValue, percentValue, '/');
                                        perc_primary_text = baseString.toString();
                                        calculator.setText(String.valueOf(result));
                                        // Of the four operator branches here, only this one writes
                                        // a history row, taken from both displays after
                                        // calculator.setText, and it does not reset the primary
                                        // display.
                                        dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            }
                        } else {
                            //code for non-percentage calculations
                            calculator.setText(prim_str);
                            // Both displays are read after calculator.setText, so the row records
                            // what that call left showing.
                            dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                        }
                    } else if (displayPrimary.length() != 0 && displaySecondary.length() != 0) {
                        // The extended expression is the last result plus the spoken text.
                        // Example: a secondary of "25" and spoken "* 2" give final_total "25 * 2".
                        primary_text = displayPrimary.getText().toString();
                        secondary_text = displaySecondary.getText().toString();
                        //to concatenate the text
                        final_total = secondary_text + " " + voiceWholeText;
                        //passing value to calculate
                        calculator.setText(final_total);
                        //check if % operator is present in the final_total
                        primary_text = final_total + " ";
                        // Exactly one "%" in the combined text is required; the appended space
                        // means the last-character check in countCharOfString looks at that space,
                        // which does not change the count.
                        if (countCharOfString('%', primary_text) == 1 && displayPrimary.length() != 0) {
                            // This local shadows the field prim and reads the primary display
                            // after calculator.setText(final_total), so the operands come from
                            // whatever that display then holds rather than from final_total
                            // itself.
                            String prim = displayPrimary.getText().toString();
                            //check after concatenating the % is there or not
                            if (prim.contains("%")) {
                                //code for percentage
                                if (prim.contains("*")) {
                                    // The operator is counted in the spoken text only, while the
                                    // operands are cut from the primary display. Example: if that
                                    // display holds "200 * 10%", the base is 200 and the percent
                                    // 10, and "20.0" goes to calculator.setText. The primary
                                    // display is then reset to final_total and a history row is
                                    // written.
                                    if (countCharOfString('*', voiceWholeText) == 1) {
                                        strippedString = prim.replaceAll("\\s", "");
                                        CharSequence baseString = strippedString.substring(0, strippedString.indexOf('*'));
                                        percentString = strippedString.substring(strippedString.indexOf("*") + 1, strippedString.indexOf("%"));
                                        if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                            baseValue = Double.valueOf(baseString.toString());
                                            percentValue = Double.valueOf(percentString.toString());
                                            resultString = String.valueOf(Percentage(baseValue, percentValue, '*'));
                                            calculator.setText(resultString.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }
                                    }
                                } else if (prim.contains("+")) {
                                    if (countCharOfString('+', voiceWholeText) == 1) {
                                        strippedString = prim.replaceAll("\\s", "");
                                        CharSequence baseString = strippedString.substring(0, strippedString.indexOf('+'));
                                        percentString = strippedString.substring(strippedString.indexOf("+") + 1, strippedString.indexOf("%"));
                                        if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                            baseValue = Double.valueOf(baseString.toString());
                                            percentValue = Double.valueOf(percentString.toString());
                                            resultString = String.valueOf(Percentage(baseValue, percentValue, '+'));
                                            calculator.setText(resultString.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }
                                    }
                                } else if (prim.indexOf('-', 1) > 0) {
                                    // As in the new-expression path, the split skips index 0 so a
                                    // negative last result keeps its sign.
                                    if (countCharOfString('-', voiceWholeText) == 1) {
                                        strippedString = prim.replaceAll("\\s", "");
                                        CharSequence baseString = strippedString.substring(0, strippedString.indexOf('-', 1));
                                        percentString = strippedString.substring(strippedString.indexOf('-', 1) + 1, strippedString.indexOf("%"));
                                        if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                            baseValue = Double.valueOf(baseString.toString());
                                            percentValue = Double.valueOf(percentString.toString());
                                            resultString = String.valueOf(Percentage(baseValue, percentValue, '-'));
                                            calculator.setText(resultString.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }
                                    }
                                } else if (prim.contains("/")) {
                                    if (countCharOfString('/', voiceWholeText) == 1) {
                                        strippedString = prim.replaceAll("\\s", "");
                                        CharSequence baseString = strippedString.substring(0, strippedString.indexOf('/'));
                                        percentString = strippedString.substring(strippedString.indexOf("/") + 1, strippedString.indexOf("%"));
                                        if (baseString.toString().length() != 0 && percentString.toString().length() != 0) {
                                            baseValue = Double.valueOf(baseString.toString());
                                            percentValue = Double.valueOf(percentString.toString());
                                            resultString = String.valueOf(Percentage(baseValue, percentValue, '/'));
                                            calculator.setText(resultString.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }
                                    }
                                } else {
                                    // "%" is present but none of the four operators is found in
                                    // the primary display.
                                    calculator.setText("Error");
                                }
                            }
                        } else {
                            // Without exactly one "%", the combined text is sent to the calculator
                            // again and a row is logged from both displays.
                            calculator.setText(final_total);
                            //code for non-percentage calculations
                            dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                        }
                    }
                } catch (Exception e){
                    // Any parse or index failure in either branch, such as Double.valueOf on a
                    // non-number or a substring end before its start, ends here.
                    calculator.setText("Error...");
                }
            }
        } else if(data != null || resultCode != RESULT_CANCELED) {
            // Reached for a non-OK result or another request code: a result with null data and
            // RESULT_CANCELED shows nothing, and any other case writes "Error".
            calculator.setText("Error");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing screen slides out to the right, the reverse of the
        // transition HistoryClickListener uses when opening history.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The default preferences hold launch_count, which is checked at the end of onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_calculator);
        //get display primary and secondary textviews
        displayPrimary = (TextView) findViewById(R.id.display_primary);
        displaySecondary = (TextView) findViewById(R.id.display_secondary);
        //get scrollview
        displayScroll = (ScrollView) findViewById(R.id.display_hsv);
        //get mic button
        micButton = (ImageView) findViewById(R.id.voice_mic);
        //get clearButton and clearAllButton
        clearButton = (TextView) findViewById(R.id.buttonC);
        clearAllButton = (TextView) findViewById(R.id.buttonAC);
        //db helper init
        dbHelper = new DBHelper(this);
        //number keys
        final TextView[] number_buttons = new TextView[]{
                (TextView) findViewById(R.id.button_0), (TextView) findViewById(R.id.button_1),
                (TextView) findViewById(R.id.button_2), (TextView) findViewById(R.id.button_3),
                (TextView) findViewById(R.id.button_4), (TextView) findViewById(R.id.button_5),
                (TextView) findViewById(R.id.button_6), (TextView) findViewById(R.id.button_7),
                (TextView) findViewById(R.id.button_8), (TextView) findViewById(R.id.button_9)};

        for (int i=0; i<number_buttons.length;i++) {
            // Each key's digit is read once from its label, so labels must begin with the digit,
            // and the cast needs getText to return a plain String.
            final String digit = (String) number_buttons[i].getText();
            number_buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calculator.digit(digit.charAt(0));
                }
            });
        }

        // Clear-all empties the calculator text, while clear removes through calculator.delete.
        clearAllButton.setOnClickListener(new ClearClickListener(this));
        clearButton.setOnClickListener(new DeleteClickListener(this));
        inputConnection = new BaseInputConnection(displayPrimary, true);


        setonclickonview();



        micButton.setOnClickListener(new VoiceClickListener(this));
        // The callback only logs results; the text that feeds the calculator comes back through
        // onActivityResult.
        speechListener = new SpeechCallback(this);

        findViewById(R.id.settings).setOnClickListener(new HistoryClickListener(this));
        // Must exist before the saved text is restored just below.
        calculator = new Calculator(this);
        // A recreated activity restores its expression here and again in onRestoreInstanceState,
        // with the same bundle value.
        if (savedInstanceState != null) {
            String t = savedInstanceState.getString("text");
            calculator.setText(t);
        }

        //launch_count is reset to -1 once it reaches 0
        int launch_count = preferences.getInt("launch_count", 5);
        // Only the value 0 triggers the write of -1; the default 5 and any other value are left as
        // they are.
        if( launch_count == 0 ){
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("launch_count", -1);
            editor.apply();
        }

    }

    /**
     * Both overrides pass straight to the default view inflation and add no behavior.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Runs after onCreate has already applied the same "text" value, so this second call sets
     * identical text.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String t = savedInstanceState.getString("text");
        calculator.setText(t);
    }

    /**
     * Feeds the calculator's own text back into it, so whatever setText does to the displays is
     * redone on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setText(getText());
    }

    /**
     * Saves under "text", the key that onCreate and onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String t = getText();
        outState.putString("text", t);
    }


    /**
     * Returns s unchanged for null or an index outside 0..length-1; otherwise builds a new string
     * with one character swapped. Example: replace("2+3", 1, '-') gives "2-3".
     */
    public String replace(final String s, int index, char c) {
        if(s==null){return s;}
        if(index<0||index>=s.length()){return s;}
        char[] c2 = s.toCharArray();
        c2[index]=c;
        return String.valueOf(c2);
    }

    /**
     * Routes text to the calculator, as onResume does with the result of getText.
     */
    public void setText(String text) {
        calculator.setText(text);
    }


    /**
     * Multiply, divide and decimal use inline listeners, while percent, add and subtract use the
     * nested classes; every operator key goes through numOpNum.
     */
    public void setonclickonview(){
        //percentage
        findViewById(R.id.button_percent).setOnClickListener(new PercentClickListener(this));

        findViewById(R.id.button_add).setOnClickListener(new AddClickListener(this));

        findViewById(R.id.button_subtract).setOnClickListener(new SubtractClickListener(this));

        findViewById(R.id.button_multiply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.numOpNum('*');
            }
        });

        findViewById(R.id.button_divide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.numOpNum('/');
            }
        });

        findViewById(R.id.button_decimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.decimal();
            }
        });

        findViewById(R.id.button_equals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same percentage rules as the voice path, but whitespace is not stripped first.
                // The result goes straight to the secondary display and the calculator is not
                // updated. Malformed operands throw and are ignored, as with the percent key.
                prim = displayPrimary.getText().toString();
                //code for percentage calculation
                try {
                    // Double.valueOf ignores surrounding whitespace, so "200 * 10%" parses like
                    // "200*10%". Example: "200+10%" reaches the next branch, shows 220.0 in the
                    // secondary display and stores "200+10% = 220.0".
                    if(prim.contains("%") && prim.contains("*") && displayPrimary.length() != 0) {
                        // With "%" and more than one "*", no other branch runs, so the key press
                        // does nothing, not even calculator.equal().
                        if(countCharOfString('*', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('*'));
                            percentString = prim.substring(prim.indexOf("*") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());
                            double result = Percentage(baseValue,percentValue,'*');
                            displaySecondary.setText(String.valueOf(result));
                            dbHelper.insert("STANDARD",displayPrimary.getText().toString()+" = "+result);
                        }
                    } else if(prim.contains("%") && prim.contains("+") && displayPrimary.length() != 0) {
                        if(countCharOfString('+', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('+'));
                            percentString = prim.substring(prim.indexOf("+") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());
                            double result = Percentage(baseValue,percentValue,'+');
                            displaySecondary.setText(String.valueOf(result));
                            dbHelper.insert("STANDARD",displayPrimary.getText().toString()+" = "+result);
                        }
                    } else if(prim.contains("%") && prim.indexOf('-', 1) > 0 && displayPrimary.length() != 0) {
                        // A leading "-" is the sign of the base, so the first "-" after it splits
                        // the operands. A second "-" leaves a malformed operand, ignored below.
                        CharSequence baseString = prim.substring(0,prim.indexOf('-', 1));
                        percentString = prim.substring(prim.indexOf('-', 1) + 1, prim.indexOf("%"));
                        baseValue = Double.valueOf(baseString.toString());
                        percentValue =Double.valueOf(percentString.toString());
                        double result = Percentage(baseValue,percentValue,'-');
                        displaySecondary.setText(String.valueOf(result));
                        dbHelper.insert("STANDARD",displayPrimary.getText().toString()+" = "+result);
                    } else if(prim.contains("%") && prim.contains("/") && displayPrimary.length() != 0) {
                        if(countCharOfString('/', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('/'));
                            percentString = prim.substring(prim.indexOf("/") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());
                            double result = Percentage(baseValue,percentValue,'/');
                            displaySecondary.setText(String.valueOf(result));
                            dbHelper.insert("STANDARD",displayPrimary.getText().toString()+" = "+result);
                        }
                    }else {
                        // No percentage form matched, so the row is logged from the displays as
                        // they stand before calculator.equal() runs.
                        dbHelper.insert("STANDARD", displayPrimary.getText().toString()+" = "+displaySecondary.getText().toString());
                        calculator.equal();
                    }
                } catch (Exception e){
                }
            }
        });
    }

    /**
     * Every callback except onResults is empty, and onResults only writes the recognized list to
     * the debug log.
     */
    class SpeechCallback implements RecognitionListener {

        final ActivityCalculator activity;

        SpeechCallback(ActivityCalculator activity) {
            this.activity = activity;
        }


        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onResults(Bundle results) {
            Log.d("SPEECH RESULTS", ">>> onResults" + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).toString() );
        }

        @Override
        public void onPartialResults(Bundle partialResults) {


        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

    }

    class ClearClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        ClearClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Empties the whole expression and puts voiceState back to 0 from any value.
            calculator.setText("");
            voiceState=0;
        }
    }

    class DeleteClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        DeleteClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            calculator.delete();
            // voiceState is reset only when it is 1, and the display texts are copied into the
            // shared fields only when both displays are non-empty.
            if(voiceState == 1) {
                voiceState = 0;
            }
            if(displayPrimary.length()!=0 && displaySecondary.length()!=0){
                primary_text=displayPrimary.getText().toString();
                secondary_text=displaySecondary.getText().toString();
            }
        }
    }

    class HistoryClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        HistoryClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // "STANDARD" matches the name that every history insert in this class uses.
            Intent intent = new Intent(activity, ActivityHistory.class);
            intent.putExtra("calcName", "STANDARD");
            activity.startActivity(intent);
            // Slides in from the right, the reverse of the back-press animation.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    class VoiceClickListener  implements View.OnClickListener {

        final ActivityCalculator activity;

        VoiceClickListener(ActivityCalculator activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View view){
            // An empty primary display resets voiceState before recognition starts.
            if( activity.displayPrimary.getText().length() == 0 ){
                activity.voiceState = 0;
            }
            // A new recognizer is made on each tap; onActivityResult stops, cancels and destroys it.
            activity.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity.getApplicationContext());
            activity.speechRecognizer.setRecognitionListener(activity.speechListener);
            activity.speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The recognition language is fixed to US English, matching the English word lists
            // used to map results.
            activity.speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
            // The package name comes from this listener's class, which is in the same package as
            // the activity.
            activity.speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
            activity.speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Calculator");

            // Listening starts in-process with the same intent that the next statement launches as
            // an activity; only the activity's returned result is processed, in onActivityResult.
            activity.speechRecognizer.startListening(activity.speechIntent);

            try {
                // speechIntent and speechRequestCode resolve to the enclosing activity's fields,
                // the same objects set above. If the launch fails, for example when no app handles
                // the intent, a long toast is shown instead.
                activity.startActivityForResult(speechIntent, speechRequestCode);
            }
            catch (Exception e){
                Toast.makeText(activity.getApplicationContext(), "Your device is not registered with TextToSpeech engine, please register through your device settings.", Toast.LENGTH_LONG).show();
            }
        }
    }

    //code for percentage calculation

    class PercentClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        PercentClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // numOpNum('%') runs first, and the parsing below reads the primary display
            // afterwards, so the "%" must already be there; otherwise indexOf gives -1, substring
            // throws and the catch drops the press silently.
            activity.calculator.numOpNum('%');
            // perc_check is set to 1 just before the test, so only the display length decides
            // whether parsing runs.
            activity.perc_check=1;
            try {
                if (activity.perc_check == 1 && displayPrimary.length()!=0) {
                    prim = displayPrimary.getText().toString();
                    //code for calculion percentage value
                    if(prim.contains("*")) {
                        // Unlike the equals key, a result here only goes to the secondary display
                        // and no history row is written. Example: "200*10%" shows 20.0.
                        if(countCharOfString('*', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('*'));
                            percentString = prim.substring(prim.indexOf("*") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());

                            activity.displaySecondary.setText(String.valueOf(Percentage(baseValue,percentValue,'*')));
                        }
                    } else if (prim.contains("+")) {
                        if(countCharOfString('+', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('+'));
                            percentString = prim.substring(prim.indexOf("+") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());

                            activity.displaySecondary.setText(String.valueOf(Percentage(baseValue,percentValue,'+')));
                        }
                    } else if (prim.indexOf('-', 1) > 0) {
                        // Skipping index 0 lets a negative base through: "-50-10%" shows -45.0.
                        if(countCharOfString('-', prim.substring(1))==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('-', 1));
                            percentString = prim.substring(prim.indexOf('-', 1) + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());

                            activity.displaySecondary.setText(String.valueOf(Percentage(baseValue,percentValue, '-')));
                        }
                    } else if (prim.contains("/")) {
                        if(countCharOfString('/', prim)==1){
                            CharSequence baseString = prim.substring(0,prim.indexOf('/'));
                            percentString = prim.substring(prim.indexOf("/") + 1, prim.indexOf("%"));
                            baseValue = Double.valueOf(baseString.toString());
                            percentValue =Double.valueOf(percentString.toString());

                            activity.displaySecondary.setText(String.valueOf(Percentage(baseValue,percentValue,'/')));
                        }
                    } else {
                        // Reached when no operator is found after index 0. Example: "5%" shows
                        // "Error".
                        activity.displaySecondary.setText("Error");
                    }
                }
            } catch (Exception e){
            }
        }
    }


    class AddClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        AddClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.calculator.numOpNum('+');
        }
    }

    class SubtractClickListener implements View.OnClickListener {

        final ActivityCalculator activity;

        SubtractClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The '-' sent here is what the percentage parsers later split on, but only when it
            // appears after index 0.
            activity.calculator.numOpNum('-');
        }
    }




}
