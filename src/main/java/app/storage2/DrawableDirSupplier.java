/*
 * Builds a new ChecksumFileCopier on each call, for the drawable directory when kind is 0 and for
 * drawable-land otherwise; the copier's constructor sets up that directory.
 */
package app.storage2;

import functions.ZeroArgFunction;

public final class DrawableDirSupplier implements ZeroArgFunction          {


    
    public final  int                  kind; 

    public final  ClickHandler   provider;

    
     public           DrawableDirSupplier( ClickHandler clh ,      int kind) {
          
          this.kind = kind;
          
        this.provider =  clh;
        }

    @Override
    public Object invoke() {
                switch(this.kind) {

           case 0:
                        return new ChecksumFileCopier("drawable");

            default:
                        return new ChecksumFileCopier  ("drawable-land");
        }
    }

   
}
