// Stand-in for media3's CueGroup (its empty cue list).
package cues;

import collections.FrozenArrayList;
import collections.FrozenList;

public class CueSet {
    public static final FrozenList EMPTY = FrozenArrayList.EMPTY;
}
