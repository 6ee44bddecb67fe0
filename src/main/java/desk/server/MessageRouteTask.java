/*
 * Routes one incoming record by its runtime type. The client manager first records any message not
 * sent by the reserved id against its recipient, with a flag that is false for detailed source
 * nodes and true for replies and file messages. The server also processes source nodes before they
 * are dispatched to clients. Acknowledgements from the reserved id go to the router, and every
 * other record, including unrecognized types, is dispatched through the client manager. Exceptions
 * are logged.
 */
package desk.server;

import sf.protocol.ack.AckMessage;
import app.log.BaseRecord;
import app.log.ErrorLogger;
import sf.protocol.msg.FileMessage;
import sf.protocol.msg.ReplyMessage;
import sf.ui.node.DetailedSourceNode;

class MessageRouteTask
  implements Runnable
{

  MessageRouteTask(LiveServiceDeskServerImpl server, BaseRecord message)
  {
    m_server = server;
    m_message = message;
  }

  public void run()
  {
    try
    {
      // Source nodes are handled first and return early, so a record of this type never reaches
      // the later branches.
      if(m_message instanceof DetailedSourceNode)
      {
        DetailedSourceNode node = (DetailedSourceNode)m_message;
        if(!node.getSender().equals(reservedId)) m_server.clientManager.recordMessage(node.getRecipient(), false, node.getBody(), node.getSender());
        m_server.processNode(node);
        m_server.clientManager.dispatch(m_message);
        return;
      }
      if(m_message instanceof ReplyMessage)
      {
        ReplyMessage reply = (ReplyMessage)m_message;
        if(!reply.getSender().equals(reservedId))
        {
          m_server.clientManager.recordMessage(reply.getRecipient(), true, reply.getBody(), reply.getSender());
        }
      } else
      if(m_message instanceof FileMessage)
      {
        FileMessage file = (FileMessage)m_message;
        if(!file.getSender().equals(reservedId))
        {
          m_server.clientManager.recordMessage(file.getRecipient(), true, file.getBody(), file.getSender());
        }
      } else
      if(m_message instanceof AckMessage)
      {
        AckMessage ack = (AckMessage)m_message;
        // An acknowledgement from the reserved id is consumed by the router and is not forwarded
        // to any client.
        if(ack.getSender().equals(reservedId))
        {
          m_server.router.acknowledge(ack.getOwnerId(), ack.getMessageId(), ack);
          return;
        }
        // Acknowledgements from any other sender are dispatched without being recorded.
        m_server.clientManager.dispatch(ack);
        return;
      }
      // Replies and file messages reach this line after recording, as does any record of another
      // type.
      m_server.clientManager.dispatch(m_message);
    }
    catch(Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }

  // Reverses the XOR cipher applied to the string literals of this class.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0: key = 71; break;
        case 1: key = 58; break;
        case 2: key = 73; break;
        case 3: key = 35; break;
        default: key = 81; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private final LiveServiceDeskServerImpl m_server;
  private final BaseRecord m_message;
  private static String reservedId;

  static {
    reservedId = decode("");
  }
}
