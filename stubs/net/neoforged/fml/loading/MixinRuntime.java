// Stand-in for the Mixin runtime's part in loading a mod: it reads a mixin config from the
// classpath and, where a stand-in target method calls it, runs the @Inject(at = @At("HEAD"))
// handlers of the listed mixins that target that class, with their @Shadow fields set from the
// target. Nothing is woven into bytecode.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinRuntime {

    private record Loaded(Class<?> mixin, List<String> targets) {}

    private static final List<Loaded> MIXINS = new ArrayList<>();

    /**
     * Reads the config's "package" and "mixins" and loads each listed mixin class.
     */
    public static void addConfiguration(String resource) throws IOException, ClassNotFoundException {
        ClassLoader loader = MixinRuntime.class.getClassLoader();
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("Mixin config " + resource + " is not on the classpath");
            config = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            String className = config.get("package").getAsString() + "." + name.getAsString();
            MIXINS.add(new Loaded(Class.forName(className, true, loader), targets(className, loader)));
        }
    }

    /**
     * @Mixin is kept in the class file only, so its targets are read from there.
     */
    private static List<String> targets(String className, ClassLoader loader) throws IOException {
        List<String> targets = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals(Type.getDescriptor(Mixin.class))) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return !name.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unused, Object value) {
                                    targets.add(((Type) value).getClassName());
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }

    /**
     * Runs the HEAD handlers of method on target's class.
     *
     * @return the value a handler set, or null to go on with the target's own code
     */
    @SuppressWarnings("unchecked")
    public static <R> R callHeadInjections(Object target, String method) {
        for (Loaded loaded : MIXINS) {
            // Only the exact runtime class matches, so subclasses of a target get no handlers.
            if (!loaded.targets().contains(target.getClass().getName())) continue;
            try {
                Constructor<?> constructor = loaded.mixin().getDeclaredConstructor();
                constructor.setAccessible(true);
                Object mixin = constructor.newInstance();
                for (Field field : loaded.mixin().getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Shadow.class)) continue;
                    Field shadowed = target.getClass().getDeclaredField(field.getName());
                    shadowed.setAccessible(true);
                    field.setAccessible(true);
                    // Copied per call; unlike woven Mixin, writes never reach the target.
                    field.set(mixin, shadowed.get(target));
                }
                for (Method handler : loaded.mixin().getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null || !Arrays.asList(inject.method()).contains(method)
                            || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("HEAD"))) continue;
                    CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, inject.cancellable());
                    handler.setAccessible(true);
                    handler.invoke(mixin, callback);
                    // A cancel with a null return value reads as no cancel.
                    if (callback.isCancelled()) return callback.getReturnValue();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin " + loaded.mixin().getName() + " cannot be applied", e);
            }
        }
        return null;
    }
}
