package com.sec.kidsplat.media.provider.update.v2;
