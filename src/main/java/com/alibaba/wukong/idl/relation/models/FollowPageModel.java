/*
 * Holds one page of FollowModel records plus next and previous cursors, set by decode for field
 * ids 1, 2 and 3; other ids are ignored.
 */
package com.alibaba.wukong.idl.relation.models;

import com.selrovel.msgpack.Decodable;
import com.selrovel.msgpack.FieldIndex;

import java.util.List;

public final class FollowPageModel
  implements Decodable
{

  @FieldIndex(index=1)
  public List<FollowModel> models;

  @FieldIndex(index=2)
  public Long nextCursor;

  @FieldIndex(index=3)
  public Long previousCursor;

  @Override
  public void decode(int fieldId, Object fieldValue)
  {
    switch (fieldId) {
    case 1:
      // This is a raw List cast, so the FollowModel element type is not checked here.
      models = ((List)fieldValue);
      break;
    case 2:
      nextCursor = ((Long)fieldValue);
      break;
    case 3:
      // As the last case this has no break; a case added below must add one here first.
      previousCursor = ((Long)fieldValue);
    }
  }
}
