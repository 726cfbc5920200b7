import android.os.Looper;

import com.bilardosalonu.skorboard.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import messaging.DefaultCodecs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tasks.CallPayload;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Dart side, under Robolectric: builds MainActivity, runs the script given with -Dscript=FILE
 * and prints every reply and event. Script lines:
 *   call CHANNEL METHOD key=value ...   a method channel call
 *   send CHANNEL value ...              a message channel (pigeon) call with its argument list
 *   wait SECONDS                        lets time pass, idling the main looper
 * Values: null, true, false, whole numbers (Integer, or Long with an L suffix), decimals (Double),
 * [a,b] (a list of such values), $METHOD (the last reply to that method), anything else a String.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
    private final Map<String, Object> replies = new HashMap<>();

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        dart.dartListener = (channel, message, reply) -> {
            Object call = DefaultCodecs.INSTANCE.decode(message);
            System.out.println("event  " + channel + " " + call);
        };
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("wait")) {
                for (int i = 0; i < Double.parseDouble(words[1]) * 10; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            } else if (words[0].equals("call")) {
                Map<String, Object> args = new HashMap<>();
                for (int i = 3; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    args.put(pair[0], value(pair[1]));
                }
                send(dart, words[1], words[2],
                        DefaultCodecs.INSTANCE.encodeCall(new CallPayload(words[2], args, 22, false)));
            } else if (words[0].equals("send")) {
                List<Object> args = new ArrayList<>();
                for (int i = 2; i < words.length; i++) {
                    args.add(value(words[i]));
                }
                send(dart, words[1], words[1].substring(words[1].lastIndexOf('.') + 1),
                        DefaultCodecs.INSTANCE.encode(args));
            }
        }
    }

    private void send(DartExecutor dart, String channel, String method, ByteBuffer message)
            throws InterruptedException {
        System.out.println("call   " + channel + " " + method);
        CountDownLatch answered = new CountDownLatch(1);
        dart.sendFromDart(channel, message, reply -> {
            Object decoded = DefaultCodecs.INSTANCE.decode(reply);
            if (decoded instanceof List && ((List) decoded).size() == 1) {
                replies.put(method, ((List) decoded).get(0));
            }
            System.out.println("reply  " + method + " " + decoded);
            answered.countDown();
        });
        // Replies may come from a worker thread (the preferences run on Dispatchers.IO).
        for (int i = 0; i < 500 && !answered.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object value(String text) {
        if (text.equals("null")) {
            return null;
        } else if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        } else if (text.startsWith("$")) {
            return replies.get(text.substring(1));
        } else if (text.startsWith("[")) {
            List<Object> list = new ArrayList<>();
            for (String item : text.substring(1, text.length() - 1).split(",")) {
                if (!item.isEmpty()) {
                    list.add(value(item));
                }
            }
            return list;
        } else if (text.matches("-?\\d+L")) {
            return Long.valueOf(text.substring(0, text.length() - 1));
        } else if (text.matches("-?\\d+")) {
            return Integer.valueOf(text);
        } else if (text.matches("-?\\d+\\.\\d+")) {
            return Double.valueOf(text);
        }
        return text;
    }
}
