/*
 * Two-argument Kotlin suspend lambda whose body is picked by kind: it builds a profile from a
 * settings builder, maps a profile to the ItemModel named by its friend field, or reports whether
 * a resource is a list. invoke passes the value through create into a fresh instance of the same
 * kind, then runs invokeSuspend on it at once.
 */
package app.content;

import app.torverel.util.ItemModel;
import kotlin.Unit;
import app.usage3.SettingsBuilder;

import garririo.domain.model.UserProfile;

import kids.ui.layout.DataResource;
import kids.ui.layout.ListResource;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final     class PinStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {



       public final   int kind;

    /**
     * Set by create; each kind casts it to its own type, so a mismatched value throws
     * ClassCastException.
     */
    public Object input;


    public           PinStateCoroutine(final int arity,  Continuation completion,  int  kind) {

        super(arity, completion );
        this.kind = kind;
    }

    @Override
    public final     Continuation create(final Object value,  Continuation completion) {

       // Kinds other than 0 and 1 become 2, which still reaches the default body.
       return  switch (kind ) {
          case  1   ->  {   PinStateCoroutine coroutine = new PinStateCoroutine(2, completion, 1);
                            coroutine.input = value; yield coroutine;
                     }
          default  ->  {  PinStateCoroutine coroutine = new PinStateCoroutine(2, completion,   2);
                            coroutine.input = value;yield coroutine;
                     }
           case 0  ->  {  PinStateCoroutine coroutine = new PinStateCoroutine(2, completion,   0);
                           coroutine.input = value;   yield  coroutine;
                     }
        };
    }

    @Override
    public        Object invoke(final Object  value,   Object  completion) {

       return switch(kind ) {
          // Each call works on a new instance, so this one's input is never changed.
          case 1 ->    ((PinStateCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
          default ->   ((PinStateCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
          case 0   ->   ((PinStateCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      };
    }

    @Override
    public final        Object  invokeSuspend( Object    result      ) {
       return switch (kind) {

           case  1  -> {
                   com.bumptech.glide.c.U(        result      ) ;
                   SettingsBuilder builder = (SettingsBuilder) this.input;
                   // A null builder yields null instead of a built profile.
                   yield builder != null ? builder.build() : null;
                      }
       default    -> {
          com.bumptech.glide.c.U(result);
           DataResource resource = (DataResource) this.input;
          // Null input is not a ListResource, so it yields false.
          yield resource instanceof ListResource;
      }
        case 0 -> {
           com.bumptech.glide.c.U(result);
           UserProfile profile = (UserProfile) this.input;
           String name = profile != null ?  profile.getFriend(): null;
           // A missing profile or friend name falls back to the DEFAULT constant's own name.
           if (name == null) {
            name = ItemModel.DEFAULT.name();
           }
           // valueOf throws IllegalArgumentException when the name matches no ItemModel constant;
           // a friend value of "DEFAULT" maps to ItemModel.DEFAULT.
           final ItemModel model = ItemModel.valueOf(name);
           yield model;
      }
      };
    }
}
