package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds every occurrence of a set of words in a text, with the value stored for each word.
 */
public class SensitiveWordTree<V> {

    public final Node<V> root = new Node<>();

    /**
     * Builds the tree from word -> value.
     */
    public void init(Map<String, V> words) {
        for (Map.Entry<String, V> entry : words.entrySet()) {
            String word = entry.getKey();
            if (word == null || word.length() == 0) {
                continue;
            }
            Node<V> node = root;
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                Node<V> next = node.children.get(c);
                if (next == null) {
                    next = new Node<>();
                    node.children.put(c, next);
                }
                node = next;
            }
            node.word = true;
            node.value = entry.getValue();
        }
    }

    /**
     * All matches, in the order they start in the text; overlapping words are all reported.
     */
    public List<Match<V>> search(String text) {
        List<Match<V>> matches = new ArrayList<>();
        for (int begin = 0; begin < text.length(); begin++) {
            Node<V> node = root;
            for (int i = begin; i < text.length(); i++) {
                node = node.children.get(text.charAt(i));
                if (node == null) {
                    break;
                }
                if (node.word) {
                    matches.add(new Match<>(begin, i + 1, node.value));
                }
            }
        }
        return matches;
    }

    public static class Node<V> {
        public final Map<Character, Node<V>> children = new HashMap<>();
        public boolean word;
        public V value;
    }

    /**
     * One found word: [begin, end) in the text and its value.
     */
    public static class Match<V> {
        public final int begin;
        public final int end;
        public final V value;

        public Match(int begin, int end, V value) {
            this.begin = begin;
            this.end = end;
            this.value = value;
        }
    }
}
