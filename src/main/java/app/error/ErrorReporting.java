/*
 * Flattens a throwable into an alternating key/value array for event reporting. It always adds the
 * exception name and message, then the stack trace when it is non-empty, then the error code when
 * a provider is given.
 */
package app.error;

import android.text.TextUtils;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import r5.ErrorCodeProvider;

public class ErrorReporting {

    /**
     * The throwable must be non-null, because getClass is called on it first; a null provider only
     * drops the error_code pair.
     */
    public static Object[] buildArgs(Throwable throwable, ErrorCodeProvider provider) {
        final List<Pair<String, Object>> args = new ArrayList<>(3);
        args.add(new Pair<>("exception_name", throwable.getClass().getSimpleName()));
        // getMessage may return null, and the pair is still added with a null value.
        args.add(new Pair<>("description", throwable.getMessage()));

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        final String stackTrace = sw.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            args.add(new Pair<>("stack_trace", stackTrace));
        }
        if (provider != null) {
            args.add(new Pair<>("error_code", provider.getErrorCode()));
        }
        // Example: with all four pairs the array has 8 slots, with keys at 0, 2, 4, 6 and values
        // at 1, 3, 5, 7.
        final Object[] eventArgs = new Object[args.size() * 2];
        int argIndex = 0;
        int valueIndex = 1;
        for (int i = 0 ; i < args.size() ; i++) {
            final Pair<String, Object> arg = args.get(i);
            eventArgs[argIndex] = arg.first;
            eventArgs[valueIndex] = arg.second;
            argIndex += 2;
            valueIndex += 2;
        }
        return eventArgs;
    }
}
