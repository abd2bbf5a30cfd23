/*
 * Parses by recursive descent, one method per precedence level, parseSum calling parseProduct,
 * then parseUnary, then parseAtom. The methods share a cursor: pos is the index read and ch that
 * character, or -1 past the end. parse resets the cursor, so it can be called again.
 */
package mobi.calrono.app.util;

/**
 * Evaluates an arithmetic expression of a formula field: numbers, + - * / % ^, unary signs and
 * parentheses, with the usual precedence (^ binds tightest and to the right). Text that is not
 * such an expression throws IllegalArgumentException.
 */
public class ExpressionParser {

    private final String input;
    /**
     * Starting at -1 makes the first next() read index 0.
     */
    private int pos = -1;
    private int ch;

    public ExpressionParser(String input) {
        this.input = input == null ? "" : input;
    }

    public double parse() {
        pos = -1;
        next();
        double value = parseSum();
        // Leftover text such as "2 3" stops the sum early and is rejected here; trailing spaces
        // are already skipped by the last eat calls.
        if (pos < input.length()) {
            throw new IllegalArgumentException("Unexpected '" + (char) ch + "' in " + input);
        }
        return value;
    }

    private void next() {
        ch = ++pos < input.length() ? input.charAt(pos) : -1;
    }

    private boolean eat(int expected) {
        // Whitespace is skipped only before operators and parentheses, never inside a number.
        while (ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r') {
            next();
        }
        if (ch == expected) {
            next();
            return true;
        }
        return false;
    }

    private double parseSum() {
        double value = parseProduct();
        // The loop makes + and - left-associative: "8-3-2" gives (8-3)-2 = 3.
        while (true) {
            if (eat('+')) {
                value += parseProduct();
            } else if (eat('-')) {
                value -= parseProduct();
            } else {
                return value;
            }
        }
    }

    private double parseProduct() {
        double value = parseUnary();
        while (true) {
            if (eat('*')) {
                value *= parseUnary();
            } else if (eat('/')) {
                // Dividing by zero gives Infinity or NaN, not an exception.
                value /= parseUnary();
            } else if (eat('%')) {
                // Java's double remainder takes the sign of the dividend: -7 % 3 gives -1.
                value %= parseUnary();
            } else {
                return value;
            }
        }
    }

    private double parseUnary() {
        if (eat('+')) {
            return parseUnary();
        }
        if (eat('-')) {
            return -parseUnary();
        }
        double base = parseAtom();
        if (eat('^')) {
            // The exponent is parsed by parseUnary, so ^ groups to the right and outranks a
            // leading minus: "2^3^2" gives 512 and "-2^2" gives -4.
            return Math.pow(base, parseUnary());
        }
        return base;
    }

    private double parseAtom() {
        if (eat('(')) {
            double value = parseSum();
            if (!eat(')')) {
                throw new IllegalArgumentException("Missing ')' in " + input);
            }
            return value;
        }
        int start = pos;
        while ((ch >= '0' && ch <= '9') || ch == '.') {
            next();
        }
        // An exponent counts only after at least one digit or dot, so a lone "e5" is rejected.
        if ((ch == 'e' || ch == 'E') && pos > start) {
            next();
            if (ch == '+' || ch == '-') {
                next();
            }
            while (ch >= '0' && ch <= '9') {
                next();
            }
        }
        if (pos == start) {
            throw new IllegalArgumentException(ch == -1 ? "Unexpected end of " + input : "Unexpected '" + (char) ch + "' in " + input);
        }
        // Text like "1.2.3" passes the scan, but parseDouble then throws NumberFormatException, a
        // kind of IllegalArgumentException.
        return Double.parseDouble(input.substring(start, pos));
    }
}
