// Stand-in for NeoForge's ModConfigSpec (the real one can't be had here): a TOML-backed spec with only what the mod calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Host hook: if file is absent it is written with every value at its default and every comment
     * as # lines. Then it is read; a value that is missing, of the wrong type or out of range keeps
     * its default and a warning naming the key is logged. The file is not rewritten after that.
     */
    public void load(Path file) {
        try {
            if (!Files.exists(file)) {
                CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
                sectionComments.forEach(out::setComment);
                for (ConfigValue<?> v : values) {
                    out.set(v.path, v.defaultValue);
                    if (v.comment != null) out.setComment(v.path, v.comment);
                }
                Path parent = file.toAbsolutePath().getParent();
                if (parent != null) Files.createDirectories(parent);
                TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not write config file " + file, e);
        }
        CommentedConfig in;
        try {
            in = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        } catch (Exception e) {
            LOGGER.warn("Could not read config file {} ({}); every value keeps its default", file, e.getMessage());
            for (ConfigValue<?> v : values) v.value = null;
            return;
        }
        for (ConfigValue<?> v : values) {
            Object raw;
            try {
                raw = in.get(v.path);
            } catch (RuntimeException e) {
                raw = null; // a parent key holds a plain value instead of a table
            }
            String key = String.join(".", v.path);
            if (raw == null) {
                LOGGER.warn("Config value {} is missing from {}; using default {}", key, file, v.defaultValue);
                v.value = null;
            } else if (!v.accept(raw)) {
                LOGGER.warn("Config value {} = {} in {} is of the wrong type or out of range; using default {}", key, raw, file, v.defaultValue);
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        /** The comment goes to the next push or define. */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            if (pendingComment != null) sectionComments.put(List.copyOf(currentPath), pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), pendingComment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), withRange(min, max), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), withRange(min, max), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for " + currentPath);
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return List.copyOf(p);
        }

        private String withRange(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            return pendingComment == null ? range : pendingComment + "\n" + range;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            pendingComment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /** The loaded value, or the default until a load has given a valid one. */
        public T get() {
            // Before any load this returns the default, whereas NeoForge's ConfigValue.get throws
            // IllegalStateException while its config is not yet loaded.
            return value != null ? value : defaultValue;
        }

        /** Converts and checks a raw TOML value; returns null when it does not fit. */
        abstract T convert(Object raw);

        boolean accept(Object raw) {
            value = convert(raw);
            return value != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        Boolean convert(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long n = ((Number) raw).longValue();
            return n >= min && n <= max ? (int) n : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        /** Whole numbers are accepted too (x = 2 reads as 2.0). */
        Double convert(Object raw) {
            if (!(raw instanceof Double || raw instanceof Float || raw instanceof Integer || raw instanceof Long)) return null;
            double d = ((Number) raw).doubleValue();
            return d >= min && d <= max ? d : null;
        }
    }
}
