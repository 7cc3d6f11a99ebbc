/*
 * Singleton that holds two configuration maps, under the keys "final" and "default", in a
 * ConfigObservable and persists the whole configuration as JSON in SharedPreferences. load must
 * run first: it records the context, restores the saved maps and marks the observable changed.
 * save updates the observable, then writes or removes the stored JSON using that context.
 */
package app.content;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigStore {
   public static final ConfigStore INSTANCE = new ConfigStore();
   public Context context;
   public final ConfigObservable observable = new ConfigObservable();

   public final synchronized void load(Context context) {
      // Only the first non-null context is kept; later calls return without reloading.
      if(context != null && this.context == null) {
         this.context = context;
         SharedPreferences preferences = context.getSharedPreferences("tjcPrefrences", 0);
         String saved = this.context.getSharedPreferences("tjcPrefrences", 0).getString("configurations", null);
         if(saved != null) {
            try {
               JsonReader reader = JsonReader.fromString(saved);
               LinkedHashMap map;
               try {
                  map = reader.readMap();
               } finally {
                  reader.close();
               }

               ConfigObservable observable = this.observable;
               // A missing key yields null; a value that is not a map throws ClassCastException,
               // which the catch below handles like unreadable JSON.
               Map finalConfig = (Map<?,?>) map.get("final");
               Map defaultConfig = (Map<?,?>) map.get("default");
               observable.finalConfig.values = finalConfig;
               observable.defaultConfig.values = defaultConfig;
               observable.setChanged();
            } catch (Exception e) {
               // Unreadable saved data is deleted so the next load starts empty instead of failing
               // again.
               preferences.edit().remove("configurations").apply();
            }
         }
      }
   }

   /**
    * Needs the context set by load. A map replaces both observable maps before it is written, so a
    * failure while serializing leaves the observable updated but the stored JSON unchanged. Null
    * clears both; other types are ignored.
    */
   public final void save(Object config) {
      if(config instanceof Map) {
         try {
            ConfigObservable observable = this.observable;
            Map map = (Map<?,?>) config;
            Map finalConfig;
            Map defaultConfig;
            if(map != null) {
               finalConfig = (Map<?,?>) map.get("final");
               defaultConfig = (Map<?,?>) map.get("default");
            } else {
               defaultConfig = null;
               finalConfig = null;
            }

            observable.finalConfig.values = finalConfig;
            observable.defaultConfig.values = defaultConfig;
            observable.setChanged();

            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);

            try {
               jsonWriter.write(config);
            } catch (IOException e) {
               Base.propagate(e);
               throw null;
            }

            String json;
            try {
               // Pushes the writer's buffered output into the StringWriter before its text is
               // read.
               jsonWriter.out.flush();
               json = writer.toString();
            } catch (IOException e) {
               Base.propagate(e);
               throw null;
            }

            this.context.getSharedPreferences("tjcPrefrences", 0).edit().putString("configurations", json).apply();
         } catch (Exception e) {
         }
      } else if(config == null) {
         ConfigObservable observable = this.observable;
         observable.finalConfig.values = null;
         observable.defaultConfig.values = null;
         observable.setChanged();
         this.context.getSharedPreferences("tjcPrefrences", 0).edit().remove("configurations").apply();
      }
   }
}
