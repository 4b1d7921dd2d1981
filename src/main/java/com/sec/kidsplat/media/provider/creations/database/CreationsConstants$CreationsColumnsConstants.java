/*
 * Subclasses CreationsContract.CreationsColumnsContract inside the database package and adds no
 * members of its own.
 */
package com.sec.kidsplat.media.provider.creations.database;

import com.sec.kidsplat.media.provider.contract.CreationsContract.CreationsColumnsContract;
import com.sec.kidsplat.media.provider.contract.CreationsContract;

public class CreationsConstants$CreationsColumnsConstants extends CreationsContract.CreationsColumnsContract {

}
